/*
 * Builds Song objects from a Parcel for the Parcelable machinery, the untyped overrides delegating
 * to typed helpers.
 */
package com.sellanor.ryan.mini_player.model;

import android.os.Parcel;
import android.os.Parcelable;

class SongCreator implements Parcelable.Creator{
    public Song createSong(Parcel source) {
        return new Song(source);
    }

    public Song[] newSongArray(int size) {
        return new Song[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // Passes the Parcel straight to the Song constructor.
        return createSong(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSongArray(size);
    }
}
