/*
 * Holds one song's metadata and play data in public fields and carries it through an Android
 * Parcel. The Parcel constructor calls readFromParcel, which takes the values back in the exact
 * order writeToParcel put them in. Any field added, removed or reordered must change both methods
 * the same way, or every later value is read into the wrong field.
 */
package com.sellanor.ryan.mini_player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song, as the media store lists it or as a play list stores it. writeToParcel and
 * readFromParcel use the same order.
 */
public class Song implements Parcelable {
    public int id;

    public String filePath;

    public String displayName;

    public String title;

    public String album;

    public String artist;

    public String genres;

    public int duration;

    public int playedTimes;

    public int position;

    public int size;

    public long lastPlay;

    public boolean favorite;

    public static final Parcelable.Creator<Song> CREATOR = new SongCreator();

    public Song() {
    }

    /**
     * Rebuilds a song from a parcel that writeToParcel filled. The parcel's read position must sit
     * at the first value, the id.
     */
    public Song(Parcel parcel) {
        readFromParcel(parcel);
    }

    private void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.filePath = source.readString();
        this.displayName = source.readString();
        this.title = source.readString();
        this.album = source.readString();
        this.artist = source.readString();
        this.genres = source.readString();
        this.duration = source.readInt();
        this.playedTimes = source.readInt();
        this.position = source.readInt();
        this.size = source.readInt();
        this.lastPlay = source.readLong();
        // The flag travels as an int, 1 for true and 0 for false. Any non-zero int reads back as
        // true.
        this.favorite = source.readInt() != 0;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(this.id);
        dest.writeString(this.filePath);
        dest.writeString(this.displayName);
        dest.writeString(this.title);
        dest.writeString(this.album);
        dest.writeString(this.artist);
        dest.writeString(this.genres);
        dest.writeInt(this.duration);
        dest.writeInt(this.playedTimes);
        dest.writeInt(this.position);
        dest.writeInt(this.size);
        dest.writeLong(this.lastPlay);
        // Written as an int to match the readInt in readFromParcel; writing it as another type
        // would misalign the read.
        dest.writeInt(this.favorite ? 1 : 0);
    }
}
