/*
 * Maps one row of func_musics, a single table that stores both liked and offline-saved tracks,
 * told apart by an integer type. The constructor copies the API track fields and adds a type and
 * date chosen by the caller. FavoriteDbHelper then filters on type, matches on sv_id and sorts on
 * date. TrackConverter reads the getters to rebuild a track response.
 */
package mobi.weltevio.soundcloudv2.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import mobi.weltevio.soundcloudv2.api.response.TrackResponse;

@DatabaseTable(tableName = FuncMusic.TABLE_NAME)
public class FuncMusic {
    /**
     * Query builders in FavoriteDbHelper use these constants, but its raw SQL in getLikedTrackIds
     * writes func_musics, sv_id and type literally, so renaming here means changing that query
     * too.
     */
    public static final String TABLE_NAME = "func_musics";
    public static final String COL_ID = "id";
    public static final String COL_ARTWORK_URL = "artwork_url";
    public static final String COL_CREATED_AT = "created_at";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_DOWNLOAD_COUNT = "download_count";
    public static final String COL_DURATION = "duration";
    public static final String COL_FULL_DURATION = "full_duration";
    public static final String COL_GENRE = "genre";
    public static final String COL_SV_ID = "sv_id";
    public static final String COL_LIKES_COUNT = "likes_count";
    public static final String COL_PLAYBACK_COUNT = "playback_count";
    public static final String COL_TITLE = "title";
    public static final String COL_TYPE = "type";
    public static final String COL_DATE = "date";

    /**
     * Values for the type column. The same sv_id may appear once as a like and again as an offline
     * row.
     */
    public static final int TYPE_LIKE = 2;
    public static final int TYPE_OFFLINE = 1;

    /**
     * Assigned by the database on insert; update and delete in FavoriteDbHelper match rows by it.
     */
    @DatabaseField(generatedId = true, columnName = COL_ID)
    private long id;
    /**
     * Indexed; every query in FavoriteDbHelper filters on this column.
     */
    @DatabaseField(index = true, columnName = COL_TYPE)
    private int type;
    @DatabaseField(columnName = COL_ARTWORK_URL)
    private String artwork_url;
    @DatabaseField(columnName = COL_CREATED_AT)
    private String created_at;
    @DatabaseField(columnName = COL_DESCRIPTION)
    private String description;
    @DatabaseField(columnName = COL_DOWNLOAD_COUNT)
    private long download_count;
    @DatabaseField(columnName = COL_DURATION)
    private long duration;
    @DatabaseField(columnName = COL_FULL_DURATION)
    private long full_duration;
    @DatabaseField(columnName = COL_GENRE)
    private String genre;
    /**
     * Remote track id copied from TrackResponse.getId, separate from the local id.
     */
    @DatabaseField(columnName = COL_SV_ID)
    private long sv_id;
    @DatabaseField(columnName = COL_LIKES_COUNT)
    private long likes_count;
    @DatabaseField(columnName = COL_PLAYBACK_COUNT)
    private long playback_count;
    @DatabaseField(columnName = COL_TITLE)
    private String title;
    /**
     * Sort key for the list queries, compared as text. The caller sets its format in the
     * constructor, and setDate can replace it before an update.
     */
    @DatabaseField(columnName = COL_DATE)
    private String date;

    public FuncMusic() {
    }

    /**
     * Copies fields from the API response; id stays 0 so the database assigns it on create.
     */
    public FuncMusic(TrackResponse trackResponse, int type, String date) {
        super();
        this.type = type;
        this.artwork_url = trackResponse.getArtwork_url();
        this.created_at = trackResponse.getCreated_at();
        this.description = trackResponse.getDescription();
        this.download_count = trackResponse.getDownload_count();
        this.duration = trackResponse.getDuration();
        this.full_duration = trackResponse.getFull_duration();
        this.genre = trackResponse.getGenre();
        this.sv_id = trackResponse.getId();
        this.likes_count = trackResponse.getLikes_count();
        this.playback_count = trackResponse.getPlayback_count();
        this.title = trackResponse.getTitle();
        this.date = date;
    }

    public String getArtworkUrl() {
        return artwork_url;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public long getDownloadCount() {
        return download_count;
    }

    public long getDuration() {
        return duration;
    }

    public long getFullDuration() {
        return full_duration;
    }

    public String getGenre() {
        return genre;
    }

    public long getSvId() {
        return sv_id;
    }

    public long getLikesCount() {
        return likes_count;
    }

    public long getPlaybackCount() {
        return playback_count;
    }

    public String getTitle() {
        return title;
    }
}
