/*
 * Thin wrappers over the OfflineMusic DAO for the offlines table. Each returns the row count the
 * DAO reports, or 0 when it throws.
 */
package mobi.weltevio.soundcloudv2.db.dao;

import android.content.Context;

import java.sql.SQLException;

import mobi.weltevio.soundcloudv2.db.model.OfflineMusic;

public class OfflineDao extends BaseDao {

    public static int deleteOfflineMusicById(Context context, long id) {
        int rc = 0;
        try {
            // A missing id deletes nothing and also returns 0, so 0 does not distinguish failure
            // from absence.
            rc = getOfflineMusicDao(context).deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public static int insertOfflineMusic(Context context, OfflineMusic offlineMusic) {
        int rc = 0;
        try {
            rc = getOfflineMusicDao(context).create(offlineMusic);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public static int deleteOfflineMusic(Context context, OfflineMusic offlineMusic) {
        int rc = 0;
        try {
            // Deletes by the object's generated id.
            rc = getOfflineMusicDao(context).delete(offlineMusic);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rc;
    }
}
