/*
 * Parcelable playlist sent to and read from the playback service through IPlaybackService; a
 * received parcel is read back field by field into a new instance by the Parcel constructor.
 */
package com.sellanor.ryan.mini_player.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public class PlayList implements Parcelable {
    public int listId;

    /**
     * Initialized at declaration, so readList in readFromParcel fills an existing empty list.
     */
    public ArrayList<Song> songs = new ArrayList<Song>();

    public String name;

    /**
     * 当前播放的歌曲，在歌曲列表中的序号。
     *
     * @default 0
     */
    public int currentIndex;

    /**
     * 列表中歌曲的数目
     */
    public int songCount;

    /**
     * writeToParcel and readFromParcel must use the same order: listId, songs, name, currentIndex,
     * songCount.
     */
    public static final Parcelable.Creator<PlayList> CREATOR = new PlayListCreator();

    public PlayList() {
    }

    public PlayList(Parcel parcel) {
        readFromParcel(parcel);
    }

    private void readFromParcel(Parcel dest) {
        this.listId = dest.readInt();
        // Song's class loader lets readList rebuild the Song elements from the parcel.
        dest.readList(songs, Song.class.getClassLoader());
        this.name = dest.readString();
        this.currentIndex = dest.readInt();
        this.songCount = dest.readInt();
    }

    public Song getCurrentSong() {
        if(songs.isEmpty()) {
            Log.e("PlayList", "Play list is empty.");
            return null;
        }

        // Only an index at or past the end is reset: index 5 with 3 songs becomes 0, the first
        // song is returned and currentIndex changes; a negative index reaches get unchanged.
        if(currentIndex >= songs.size()) {
            currentIndex = 0;
        }

        return songs.get(currentIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(this.listId);
        dest.writeList(this.songs);
        dest.writeString(this.name);
        dest.writeInt(this.currentIndex);
        dest.writeInt(this.songCount);
    }
}
