/*
 * Keeps audio rows in one in-memory SQLite table; query, insert, update and delete ignore the
 * URI's path and id, unlike the device media store, which picks its table and rows from the URI.
 */
package com.sellanor.ryan.mini_player.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the device's media store (authority "media"): one in-memory table of audio files,
 * with the columns that SongLoader reads, filled by insert and queried for real.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE audio (" + MediaStore.Audio.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MediaStore.Audio.Media.DATA + " TEXT, " + MediaStore.Audio.Media.TITLE + " TEXT, "
                + MediaStore.Audio.Media.DISPLAY_NAME + " TEXT, " + MediaStore.Audio.Media.MIME_TYPE + " TEXT, "
                + MediaStore.Audio.Media.ARTIST + " TEXT, " + MediaStore.Audio.Media.ALBUM + " TEXT, "
                + MediaStore.Audio.Media.IS_RINGTONE + " INTEGER DEFAULT 0, "
                + MediaStore.Audio.Media.IS_MUSIC + " INTEGER DEFAULT 1, "
                + MediaStore.Audio.Media.IS_NOTIFICATION + " INTEGER DEFAULT 0, "
                + MediaStore.Audio.Media.DURATION + " INTEGER, " + MediaStore.Audio.Media.SIZE + " INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/audio";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert("audio", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete("audio", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update("audio", values, selection, selectionArgs);
    }
}
