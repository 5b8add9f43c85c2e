/*
 * Queries external audio through the activity's managed cursor and turns each row into a Song
 * holding the path, names, artist, album and duration.
 */
package com.sellanor.ryan.mini_player.media;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.sellanor.ryan.mini_player.model.Song;

import java.util.ArrayList;

public class SongLoader {

    // Only files larger than 600 KB are listed.
    public static ArrayList getAllSongs(Activity activity) {
        // 614400 is 600 × 1024 bytes; selection args and sort order are null, so rows come in the
        // provider's default order.
        return querySongs(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, "_size>614400", null, null);
    }

    /**
     * Declared after getAllSongs, but as a static field it is set when the class loads, before any
     * call; only six of these columns are read below.
     */
    private static String[] PROJECTION = {
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.IS_RINGTONE,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.IS_NOTIFICATION,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE
    };

    private static ArrayList querySongs(Activity activity, Uri mediaUri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList songs = new ArrayList();
        // managedQuery ties the cursor to the activity's lifecycle, which is why it is not closed
        // here; a null cursor yields an empty list.
        Cursor cursor = activity.managedQuery(mediaUri, projection, selection, selectionArgs, sortOrder);
        if(cursor != null) {
            while(cursor.moveToNext()) {
                Song song = new Song();
                song.filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                song.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                song.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                song.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                song.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                // Duration is read as an int in milliseconds, as the media store keeps it.
                song.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                songs.add(song);
            }
        }
        return songs;
    }
}
