/*
 * Reads and writes rows of the single func_musics table. The type column separates liked tracks
 * from offline downloads, and sv_id holds the remote track id. Every method gets the cached DAO
 * through BaseDao. An SQLException becomes a printed trace plus a fallback result: 0 for writes,
 * false for checks, and null for lookups and lists.
 */
package mobi.weltevio.soundcloudv2.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import mobi.weltevio.soundcloudv2.db.model.FuncMusic;

public class FavoriteDbHelper extends BaseDao {

    public static int insertFuncMusic(Context context, FuncMusic funcMusic) {
        int result = 0;
        try {
            // Returns the row count from create, normally 1, or 0 when the insert throws.
            result = getFuncMusicDao(context).create(funcMusic);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isLikedTrack(Context context, String svId) {
        boolean liked;
        try {
            // True only if a row exists with type TYPE_LIKE and this sv_id. A row for the same
            // track saved as offline does not count.
            liked = getFuncMusicDao(context).queryBuilder()
                    .where()
                    .eq(FuncMusic.COL_TYPE, FuncMusic.TYPE_LIKE)
                    .and()
                    .eq(FuncMusic.COL_SV_ID, svId)
                    .queryForFirst() != null;

        } catch (SQLException e) {
            liked = false;
            e.printStackTrace();
        }
        return liked;
    }

    public static int updateFuncMusic(Context context, FuncMusic funcMusic) {
        int result = 0;
        try {
            // Matches the row by its generated id, so the object must carry the id of a row
            // already stored.
            result = getFuncMusicDao(context).update(funcMusic);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<FuncMusic> getLikedTracks(Context context) {
        List<FuncMusic> tracks = null;
        try {
            // The order is newest first only as far as the date strings sort that way, since a
            // String field is stored as text and compared as text.
            tracks = getFuncMusicDao(context).queryBuilder()
                    .orderBy(FuncMusic.COL_DATE, false)
                    .where()
                    .eq(FuncMusic.COL_TYPE, FuncMusic.TYPE_LIKE)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tracks;
    }

    public static FuncMusic findByTypeAndSvId(Context context, String svId, int type) {
        FuncMusic track = null;
        try {
            // Like isLikedTrack but for any type, and it returns the matching row itself, or null
            // when none matches or the query fails.
            track = getFuncMusicDao(context).queryBuilder()
                    .where()
                    .eq(FuncMusic.COL_TYPE, type)
                    .and()
                    .eq(FuncMusic.COL_SV_ID, svId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return track;
    }

    public static boolean removeLikedTrack(Context context, String svId) {
        boolean success = false;
        try {
            // If duplicates exist, only the first match is deleted, and success means delete
            // reported exactly one row.
            FuncMusic track = getFuncMusicDao(context).queryBuilder()
                    .where()
                    .eq(FuncMusic.COL_TYPE, FuncMusic.TYPE_LIKE)
                    .and()
                    .eq(FuncMusic.COL_SV_ID, svId)
                    .queryForFirst();
            if (track != null)  {
                success = getFuncMusicDao(context).delete(track) == 1;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    public static List<FuncMusic> getDownloadedTracks(Context context) {
        List<FuncMusic> tracks = null;
        try {
            tracks = getFuncMusicDao(context).queryBuilder()
                    .orderBy(FuncMusic.COL_DATE, false)
                    .where()
                    .eq(FuncMusic.COL_TYPE, FuncMusic.TYPE_OFFLINE)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tracks;
    }

    public static List<FuncMusic> searchByTitle(Context context, String query, int type) {
        List<FuncMusic> tracks = null;
        try {
            // The query is wrapped as %query%, so 'rain' matches any title containing it. A % or _
            // inside the query also acts as a wildcard.
            tracks = getFuncMusicDao(context).queryBuilder()
                    .orderBy(FuncMusic.COL_DATE, false)
                    .where()
                    .eq(FuncMusic.COL_TYPE, type)
                    .and()
                    .like(FuncMusic.COL_TITLE, "%" + query + "%")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tracks;
    }

    public static boolean removeDownloadedTrack(Context context, String svId) {
        boolean success = false;
        try {
            // Same lookup and delete as removeLikedTrack, but for TYPE_OFFLINE rows.
            FuncMusic track = getFuncMusicDao(context).queryBuilder()
                    .where()
                    .eq(FuncMusic.COL_TYPE, FuncMusic.TYPE_OFFLINE)
                    .and()
                    .eq(FuncMusic.COL_SV_ID, svId)
                    .queryForFirst();
            if (track != null) {
                success = getFuncMusicDao(context).delete(track) == 1;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    public static List<Long> getLikedTrackIds(Context context) {
        List<Long> ids = new ArrayList<>();
        try {
            // Raw SQL returns every column as a string, so each sv_id is parsed back to a long.
            // The table and column names are spelled out here, not taken from the FuncMusic
            // constants. No liked rows yields an empty list, and a failed query yields null.
            GenericRawResults<String[]> results = getFuncMusicDao(context).queryRaw("SELECT `sv_id` "
                    + "FROM `func_musics` "
                    + "WHERE `type` = " + FuncMusic.TYPE_LIKE);
            for (String[] result : results) {
                ids.add(Long.parseLong(result[0]));
            }
        } catch (SQLException e) {
            e.printStackTrace();
            ids = null;
        }
        return ids;
    }
}
