/*
 * A track record, parsed from API replies or rebuilt from a stored OfflineMusic row, and passed
 * between components as a Parcelable. Parceling writes every field, including the local playlist
 * row id, in one fixed order that the Parcel constructor reads back. Equality and hash use only
 * the id, so copies of one track from different sources match in lists and sets.
 */
package mobi.weltevio.soundcloudv2.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.weltevio.soundcloudv2.db.model.OfflineMusic;

/**
 * A track as the API returns it. Two tracks are equal when their ids are.
 */
public class TrackResponse implements Parcelable {
    /**
     * The fields keep the reply's snake_case keys because the JSON converter maps by field name. A
     * renamed field is left at its default.
     */
    private long id;
    private String title;
    private String artwork_url;
    private String created_at;
    private String description;
    private long download_count;
    private long duration;
    private long full_duration;
    private String genre;
    private long likes_count;
    private long playback_count;
    /**
     * The row id of the playlist entry this track was read from; not part of the API.
     */
    private transient long localOfflineId;

    public TrackResponse() {
    }

    /**
     * Copies the stored row's server id into id, so a saved track equals its API copy.
     * localOfflineId stays 0 here.
     */
    public TrackResponse(OfflineMusic music) {
        id = music.getSvId();
        title = music.getTitle();
        artwork_url = music.getArtworkUrl();
        created_at = music.getCreatedAt();
        description = music.getDescription();
        download_count = music.getDownloadCount();
        duration = music.getDuration();
        full_duration = music.getFullDuration();
        genre = music.getGenre();
        likes_count = music.getLikesCount();
        playback_count = music.getPlaybackCount();
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or reordering a field on one side
     * without the other shifts every later value.
     */
    protected TrackResponse(Parcel in) {
        id = in.readLong();
        title = in.readString();
        artwork_url = in.readString();
        created_at = in.readString();
        description = in.readString();
        download_count = in.readLong();
        duration = in.readLong();
        full_duration = in.readLong();
        genre = in.readString();
        likes_count = in.readLong();
        playback_count = in.readLong();
        // transient only keeps the JSON converter from filling this field. The parcel still
        // carries it, so the playlist row id survives when the track is passed on.
        localOfflineId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artwork_url);
        dest.writeString(created_at);
        dest.writeString(description);
        dest.writeLong(download_count);
        dest.writeLong(duration);
        dest.writeLong(full_duration);
        dest.writeString(genre);
        dest.writeLong(likes_count);
        dest.writeLong(playback_count);
        dest.writeLong(localOfflineId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * Lets Parcel and Bundle rebuild tracks and arrays of them. Android looks it up by this exact
     * public static name.
     */
    public static final Creator<TrackResponse> CREATOR = new Creator<TrackResponse>() {
        @Override
        public TrackResponse createFromParcel(Parcel in) {
            return new TrackResponse(in);
        }

        @Override
        public TrackResponse[] newArray(int size) {
            return new TrackResponse[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Only ids are compared. Two tracks with id 42 but different titles are equal, while null
        // or any other type is not.
        return o instanceof TrackResponse && ((TrackResponse) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, keeping it consistent
        // with equals. For example, id 4294967297 (2^32+1) XOR its high word 1 gives 4294967296,
        // whose low 32 bits are 0.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtwork_url() {
        return artwork_url;
    }

    public void setArtwork_url(String artwork_url) {
        this.artwork_url = artwork_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDownload_count() {
        return download_count;
    }

    public void setDownload_count(long download_count) {
        this.download_count = download_count;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFull_duration() {
        return full_duration;
    }

    public void setFull_duration(long full_duration) {
        this.full_duration = full_duration;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public long getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(long likes_count) {
        this.likes_count = likes_count;
    }

    public long getPlayback_count() {
        return playback_count;
    }

    public void setPlayback_count(long playback_count) {
        this.playback_count = playback_count;
    }

    /**
     * This is 0 unless a caller sets it, which applies both to tracks parsed from the API and to
     * tracks built from OfflineMusic.
     */
    public long getLocalOfflineId() {
        return localOfflineId;
    }

    public void setLocalOfflineId(long localOfflineId) {
        this.localOfflineId = localOfflineId;
    }
}
