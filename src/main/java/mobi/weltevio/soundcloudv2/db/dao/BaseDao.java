/*
 * Static base for the DAO helper classes: each lookup fetches the shared DatabaseHelper from
 * OpenHelperManager and asks it for one entity's DAO.
 */
package mobi.weltevio.soundcloudv2.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import mobi.weltevio.soundcloudv2.db.DatabaseHelper;
import mobi.weltevio.soundcloudv2.db.model.FuncMusic;
import mobi.weltevio.soundcloudv2.db.model.OfflineMusic;
import mobi.weltevio.soundcloudv2.db.model.Playlist;

public class BaseDao {
    static DatabaseHelper helper;

    public static DatabaseHelper getHelper(Context context) {
        // Every call goes back to OpenHelperManager and overwrites the static field, so helper
        // holds whichever instance was fetched last.
        helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        return helper;
    }

    public static Dao<FuncMusic, Long> getFuncMusicDao(Context context) {
        return getHelper(context).getFuncMusicDao();
    }

    public static Dao<OfflineMusic, Long> getOfflineMusicDao(Context context) {
        return getHelper(context).getOfflineMusicDao();
    }

    public static Dao<Playlist, Long> getPlaylistDao(Context context) {
        return getHelper(context).getPlaylistDao();
    }
}
