/*
 * Manages playlists and, through OfflineDao, the offline tracks they own. On an SQLException,
 * lookups return null and writes return 0, while the title check reports true.
 */
package mobi.weltevio.soundcloudv2.db.dao;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

import mobi.weltevio.soundcloudv2.db.model.OfflineMusic;
import mobi.weltevio.soundcloudv2.db.model.Playlist;

public class PlaylistDao extends BaseDao {

    public static int insertPlaylist(Context context, Playlist playlist) {
        int rc = 0;
        try {
            rc = getPlaylistDao(context).create(playlist);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public static boolean playlistTitleExists(Context context, String title) {
        // Starts true, so a failed query reports the title as taken.
        boolean exists = true;
        try {
            exists = getPlaylistDao(context).queryBuilder()
                    .where()
                    .eq(Playlist.COL_TITLE, title)
                    .queryForFirst() != null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exists;
    }

    public static int deletePlaylist(Context context, Playlist playlist) {
        int rc = 0;
        try {
            if (playlist != null) {
                // Tracks are deleted one by one before the playlist row, and their counts are
                // discarded; rc reflects only the playlist delete.
                for (OfflineMusic track : playlist.getTracks()) {
                    OfflineDao.deleteOfflineMusic(context, track);
                }
            }
            rc = getPlaylistDao(context).delete(playlist);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rc;
    }

    public static List<Playlist> getAllPlaylists(Context context) {
        List<Playlist> playlists = null;
        try {
            // Each playlist comes back with its tracks collection already loaded, since that
            // collection is declared eager.
            playlists = getPlaylistDao(context).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return playlists;
    }

    public static Playlist getPlaylistById(Context context, long id) {
        Playlist playlist = null;
        try {
            playlist = getPlaylistDao(context).queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return playlist;
    }

    public static long getPlaylistDuration(Context context, Playlist playlist) {
        long duration = 0;
        // Sums the durations of the loaded tracks without a query. Two tracks of 180000 and 240000
        // give 420000, and an empty playlist gives 0.
        for (OfflineMusic track : playlist.getTracks()) {
            duration += track.getDuration();
        }
        return duration;
    }
}
