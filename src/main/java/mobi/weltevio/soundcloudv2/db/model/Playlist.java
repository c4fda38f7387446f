/*
 * Maps one playlists row, holding a title and a date string, together with the OfflineMusic rows
 * that point back at it.
 */
package mobi.weltevio.soundcloudv2.db.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Playlist.TABLE_NAME)
public class Playlist {
    public static final String TABLE_NAME = "playlists";
    public static final String COL_TITLE = "title";
    public static final String COL_DATE = "date";

    @DatabaseField(generatedId = true)
    private long id;
    /**
     * The schema puts no unique constraint on titles; PlaylistDao.playlistTitleExists lets callers
     * check for a duplicate first.
     */
    @DatabaseField(columnName = COL_TITLE)
    private String title;
    @DatabaseField(columnName = COL_DATE)
    private String date;
    /**
     * Eager, so each query for a playlist also loads all its tracks; PlaylistDao iterates this
     * collection to delete tracks and to total their durations.
     */
    @ForeignCollectionField(eager = true)
    ForeignCollection<OfflineMusic> tracks;

    public Playlist() {

    }

    public Playlist(String title, String date) {
        super();
        this.title = title;
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public ForeignCollection<OfflineMusic> getTracks() {
        return tracks;
    }
}
