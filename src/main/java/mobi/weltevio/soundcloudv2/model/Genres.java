/*
 * An immutable Parcelable value that holds a genre's display name, the key used to request its
 * chart, and a drawable resource id.
 */
package mobi.weltevio.soundcloudv2.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A genre: its label, its chart key and its picture.
 */
public class Genres implements Parcelable {
    private String name;
    private String genre;
    private int imageRes;

    public Genres(String name, String genre, int imageRes) {
        this.name = name;
        this.genre = genre;
        this.imageRes = imageRes;
    }

    protected Genres(Parcel in) {
        // Reads name, genre and then image id, the order writeToParcel writes them. Java evaluates
        // arguments left to right, so the reads happen in that order.
        this(in.readString(), in.readString(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(genre);
        dest.writeInt(imageRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Genres> CREATOR = new Creator<Genres>() {
        @Override
        public Genres createFromParcel(Parcel in) {
            return new Genres(in);
        }

        @Override
        public Genres[] newArray(int size) {
            return new Genres[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getGenre() {
        return genre;
    }

    /**
     * A resource id, which is meaningful only against this app's resources.
     */
    public int getImageRes() {
        return imageRes;
    }
}
