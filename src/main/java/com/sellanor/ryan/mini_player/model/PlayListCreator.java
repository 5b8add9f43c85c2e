/*
 * Builds PlayList objects from a Parcel for the Parcelable machinery, with the typed helper
 * methods backing the untyped overrides below.
 */
package com.sellanor.ryan.mini_player.model;

import android.os.Parcel;
import android.os.Parcelable;

class PlayListCreator implements Parcelable.Creator{
    public PlayList createPlayList(Parcel source) {
        return new PlayList (source);
    }

    public PlayList [] newPlayListArray(int size) {
        return new PlayList [size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // Delegates to the typed factory, which hands the whole Parcel to the PlayList
        // constructor.
        return createPlayList(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPlayListArray(size);
    }
}
