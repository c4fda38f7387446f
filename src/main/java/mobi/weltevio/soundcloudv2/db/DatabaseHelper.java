/*
 * Opens the app's SQLite database through OrmLite, creates its three tables on first open and
 * hands out one cached DAO per entity. Callers reach it through BaseDao, which gets the shared
 * helper from OpenHelperManager and then asks it for a DAO. Each SQLException here is printed and
 * swallowed. A failed table creation or DAO lookup therefore shows up later as a missing table or
 * a null DAO, not as a thrown error.
 */
package mobi.weltevio.soundcloudv2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import mobi.weltevio.soundcloudv2.db.model.FuncMusic;
import mobi.weltevio.soundcloudv2.db.model.OfflineMusic;
import mobi.weltevio.soundcloudv2.db.model.Playlist;

import soundcloud.com.soundhound.com.us.R;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME ="soundcloudv2.db";
    private static final int DATABASE_VERSION = 1;

    private Dao<FuncMusic, Long> funcMusicDao;
    private Dao<OfflineMusic, Long> offlineMusicDao;
    private Dao<Playlist, Long> playlistDao;

    public DatabaseHelper(Context context) {
        // The raw resource is OrmLite's table config file, which the helper reads to get table
        // definitions from the file.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    // Steps through each version up to newVer; no per-version migrations are defined
    private void upgradeRecursively(int oldVer, int newVer, SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException {
        if (oldVer < newVer) {
            // Each call only raises oldVer by one, so old 1 and new 3 recurse through 2 and 3 and
            // return with the schema unchanged.
            upgradeRecursively(oldVer + 1, newVer, db, connectionSource);
        }
    }

    public Dao<FuncMusic, Long> getFuncMusicDao() {
        // Fetches the DAO once. If getDao throws, the field stays null, null is returned and the
        // next call tries again.
        if (funcMusicDao == null) {
            try {
                funcMusicDao = getDao(FuncMusic.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return funcMusicDao;
    }

    public Dao<OfflineMusic, Long> getOfflineMusicDao() {
        if (offlineMusicDao == null) {
            try {
                offlineMusicDao = getDao(OfflineMusic.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return offlineMusicDao;
    }

    public Dao<Playlist, Long> getPlaylistDao() {
        if (playlistDao == null) {
            try {
                playlistDao = getDao(Playlist.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return playlistDao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Tables are created in this order, and an exception stops the remaining creations and
            // is only printed.
            TableUtils.createTable(connectionSource, FuncMusic.class);
            TableUtils.createTable(connectionSource, OfflineMusic.class);
            TableUtils.createTable(connectionSource, Playlist.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer,
                          int newVer) {
        try {
            upgradeRecursively(oldVer, newVer, sqLiteDatabase, connectionSource);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
