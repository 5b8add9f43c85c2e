/*
 * Keeps play lists and songs in one SQLite file on external storage and hands out a single shared
 * instance through getInstance. When the file is first created it is filled by copying a bundled
 * raw resource, then opened; later runs reuse the existing file as-is. Play list rows live in
 * tb_play_list and song rows in tb_song, linked by the song's parent_play_list column holding the
 * list's list_id. Reads build PlayList and Song objects from cursors, and writes update the row
 * when its id already exists or insert a new one otherwise. Most methods are synchronized on the
 * instance, and the unsynchronized public readers call synchronized queries.
 */
package com.sellanor.ryan.mini_player.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.sellanor.ryan.mini_player.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PlayerDatabase {
    /**
     * Kept from the first getInstance call so querySongs can look up the favorite list's name in
     * the string resources.
     */
    private Context context = null;

    private SQLiteDatabase database = null;
    public static int databaseVersion = 1;

    /**
     * Lazily created singleton; every caller shares this one open database.
     */
    private static PlayerDatabase instance = null;

    /*
     * bring in database engine after creating table
     */
    private PlayerDatabase(Context context) {
        this.context = context;

        if (database == null) {
            // The file comes from getDatabaseFile, which may have just seeded it; a null factory
            // gives default cursors.
            database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(context), null);
        }
    }

    /**
     * Locking on the class stops two threads from both creating an instance; the Context of later
     * calls is ignored once the instance exists.
     */
    public synchronized static PlayerDatabase getInstance(Context context) {
        if (instance == null) {
            return (instance = new PlayerDatabase(context));

        }

        return instance;
    }


    /*
     * check whether the database exists and read write ready
     */

    private static File getDatabaseFile(Context context) {
        //initiate the file object
        File filedb = null;
        InputStream input = null;
        FileOutputStream output = null;

        //specify the path for the data base
        String path = Environment.getExternalStorageDirectory() + "/MiniPlayer";

        File dbDir = new File(path);
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }

        //check whether the database exists
        filedb = new File(path, "mini_player.db");
        // An existing file is returned untouched, so the bundled copy is written only on the first
        // run and saved data is kept.
        if (!filedb.exists()) {
            try {
                // Creates an empty file that the copy below fills.
                filedb.createNewFile();
            } catch (IOException e) {
            }
        }
        else {
            return filedb;
        }

        // copy the bundled database into the new file
        try {
            input = context.getResources().openRawResource(R.raw.mini_player);
            output = new FileOutputStream(filedb);

            // Copies in 1 KB chunks until read returns nothing more; for example a 2500-byte
            // resource is written as 1024, 1024 and 452 bytes.
            byte [] b = new byte[1024];
            int len;
            while ((len = input.read(b)) > 0) {
                output.write(b, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try so a failure closing the input still lets the
            // output close.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }

        // Returned even when the copy failed; in that case the file may be empty or partly
        // written.
        return filedb;
    }


    /*
     * search and return all play list object
     */
    private synchronized ArrayList queryPlayLists(String selection) {
        // The selection is a raw WHERE clause without arguments, and null selects every list.
        PlayList playList;

        ArrayList playLists = new ArrayList();

        String[] columns = { "list_id",
                "list_name",
                "ready_to_play"
        };

        // Rows come back ordered by list_id, so callers that take the first match get the lowest
        // id.
        Cursor cursor = database.query("tb_play_list", columns, selection, null, null, null, "list_id ASC");

        if (cursor != null) {
            while(cursor.moveToNext()) {
                Log.d("DBProvider", "fetch one play list.");
                playList = new PlayList();
                playList.listId = cursor.getInt(cursor.getColumnIndex("list_id"));
                playList.name = cursor.getString(cursor.getColumnIndex("list_name"));
                // The ready_to_play column holds the list's current index, the same value
                // savePlayList writes.
                playList.currentIndex = cursor.getInt(cursor.getColumnIndex("ready_to_play"));

                Log.d("mini_player.db", "list name: " + playList.name + " ID: " + playList.listId);
                // The song count costs one extra query per row.
                playList.songCount = countSongsInPlayList(playList.listId);
                playLists.add(playList);
            }
        }

        cursor.close();

        // Empty when nothing matches; getPlayListByName depends on this to return null.
        return playLists;
    }

    /*
     * search and return the matching song objects
     */
    // This function shall not be invoked externally
    private synchronized ArrayList querySongs(String selection) {
        Song song;

        // Only songs are built here; their parent list id is read solely for the favorite check.
        ArrayList songs = new ArrayList();
        String[] columns = { "song_id",
                "file_path",
                "title",
                "album",
                "artist",
                "genres",
                "duration",
                "played_times",
                "position",
                "size",
                "last_play",
                "is_favor",
                "parent_play_list"
        };

        // Ordered by song_id ascending; the selection is inserted into the WHERE clause as given.
        Cursor cursor = database.query("tb_song", columns, selection, null, null, null, "song_id ASC");

        if (cursor != null) {
            // Looked up once before the loop rather than per row; the list is found by its display
            // name from the string resources.
            PlayList favorite = getPlayListByName(context.getResources().getString(R.string.play_list_my_favorite));
            while(cursor.moveToNext()) {
                Log.d("DBProvider", "fetch one song.");
                song = new Song();
                // display_name is written by saveSong but not selected here, so Song.displayName
                // keeps its default value.
                song.id = cursor.getInt(cursor.getColumnIndex("song_id"));
                song.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                song.title = cursor.getString(cursor.getColumnIndex("title"));
                song.album = cursor.getString(cursor.getColumnIndex("album"));
                song.artist = cursor.getString(cursor.getColumnIndex("artist"));
                song.genres = cursor.getString(cursor.getColumnIndex("genres"));
                song.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                song.playedTimes = cursor.getInt(cursor.getColumnIndex("played_times"));
                song.position = cursor.getInt(cursor.getColumnIndex("position"));
                song.size = cursor.getInt(cursor.getColumnIndex("size"));
                song.lastPlay = cursor.getLong(cursor.getColumnIndex("last_play"));
                // saveSong stores the flag as the integer 1 or 0.
                song.favorite = cursor.getInt(cursor.getColumnIndex("is_favor")) != 0;
                // songs stored in the favorite play list are always favored
                if (favorite != null && favorite.listId == cursor.getInt(cursor.getColumnIndex("parent_play_list"))) {
                    song.favorite = true;
                }

                songs.add(song);
            }
        }

        cursor.close();

        return songs;
    }


    /*
     * play list already exists
     */
    private synchronized boolean playListExists(int listId) {
        boolean rel = false;
        // The id is quoted into the clause; the cursor holds all columns, and moveToFirst is true
        // only when at least one row matched.
        String selection = "list_id" + " = " + "'" + listId + "'";

        Cursor cursor = database.query("tb_play_list", null, selection, null, null, null, null);

        rel = cursor.moveToFirst();

        cursor.close();
        return rel;
    }
    /*
     * the specific song is already in the list
     */
    private synchronized boolean songExists(int songId) {
        boolean rel = false;
        String selection = "song_id" + " = " + "'" + songId + "'";
        // Only the id column is fetched since only existence matters.
        String[] columns = { "song_id"};

        Cursor cursor = database.query("tb_song", columns, selection, null, null, null, null);

        rel = cursor.moveToFirst();

        cursor.close();
        return rel;
    }

    //delete the specific play list and all songs in the playlist
    public synchronized int deletePlayList(int listId) {
        //delete the playlist based on the selection
        int count = database.delete("tb_play_list", "list_id" + " = " + listId, null);
        // The count of deleted list rows is logged and then overwritten below.
        Log.d("tb_song",  count + "list_id" + " = " + listId );
        //delete the songs based on the parent playlist id
        count = database.delete("tb_song", "parent_play_list" + " = " + listId, null);
        Log.d("tb_song",  count + "parent_play_list" + " = " + listId );
        // The result counts deleted songs, not lists; deleting a list with three songs returns 3,
        // and an empty list returns 0 even though its row was removed.
        return count;
    }

    /*
     * save the play list into database
     */
    public synchronized int savePlayList(PlayList playList) {
        // -1 reports rejected input; otherwise the result is the update's affected row count or
        // the insert's new row id.
        int count = -1;

        // A null songs field is rejected although songs are not stored here; they are saved
        // separately through saveSong.
        if (playList == null || playList.songs == null)
        {
            return count;
        }

        //update the play list's name and current index
        ContentValues values = new ContentValues();
        // A null name is left out so an update keeps the stored name.
        if (playList.name != null)
            values.put("list_name", playList.name);
        values.put("ready_to_play", playList.currentIndex);

        // The row is chosen by listId: update when it exists, insert otherwise.
        if (playListExists(playList.listId)) {
            try {
                String selection = "list_id" + " = " + "'" + playList.listId + "'";
                count = database.update("tb_play_list", values, selection, null);
            } catch (SQLException e) {
                Log.e("mini_player.db", "SQLException for update");
            }
        } else {

            try {
                if (playList.name == null)
                    values.put("list_name", "");
                // list_id is not put in the values, so the table supplies the new row's id; unlike
                // saveSong, the id is not written back to playList.
                count = (int)database.insert("tb_play_list" , null, values);
            } catch (SQLException e) {
                Log.e("mini_player.db", "SQLException for insert");
            }
        }

        return count;
    }

    // Save the song into the given play list
    public synchronized int saveSong(Song song, int parentId) {
        int ret = -1;

        // A song with zero duration is not saved and returns -1, so duration is always non-zero
        // below.
        if (song == null || song.duration == 0)
            return ret;

        ContentValues values = new ContentValues();

        // Only set fields are added, so an update never clears a column: a song with favorite
        // false or a null title leaves the stored value in place.
        if (song.filePath != null)
            values.put("file_path", song.filePath);
        if (song.displayName != null)
            values.put("display_name", song.displayName);
        if (song.title != null)
            values.put("title", song.title);
        if (song.album != null)
            values.put("album", song.album);
        if (song.artist != null)
            values.put("artist", song.artist);
        if (song.genres != null)
            values.put("genres", song.genres);
        if (song.size != 0)
            values.put("size", song.size);
        if (song.lastPlay != 0)
            values.put("last_play", song.lastPlay);
        // -1 means no list; on update the song keeps its current parent_play_list.
        if (parentId != -1)
            values.put("parent_play_list", parentId);
        if (song.position != 0)
            values.put("position", song.position);
        if (song.playedTimes != 0)
            values.put("played_times", song.playedTimes);
        if (song.duration != 0)
            values.put("duration", song.duration);
        if (song.favorite == true)
            values.put("is_favor", song.favorite);

        //check whether the song exists in the playlist or not
        if (songExists(song.id)) {
            try {
                //update the file path, position, duration, played times and last play in the table song
                String selection = "song_id" + " = " + "'" + song.id + "'";
                ret = database.update("tb_song", values, selection, null);
            } catch (SQLException e) {
                Log.e("mini_player.db", "SQLException for update");
            }
        } else {
            //insert this song into the database

            //check whether the column file path, position, duration and so on exists or not
            if (song.filePath == null)
                values.put("file_path", "");
            if (song.displayName == null)
                values.put("display_name", "");
            if (song.title == null)
                values.put("title", "");
            if (song.album == null)
                values.put("album", "");
            if (song.artist == null)
                values.put("artist", "");
            if (song.genres == null)
                values.put("genres", "");
            if (song.size == 0)
                values.put("size", 0);
            if (song.lastPlay == 0)
                values.put("last_play", 0);
            if (parentId == -1)
                values.put("parent_play_list", -1);
            if (song.position == 0)
                values.put("position", 0);
            if (song.playedTimes == 0)
                values.put("played_times", 0);
            if (song.duration == 0)
                values.put("duration", 0);
            if (song.favorite == false)
                values.put("is_favor", false);

            try {
                //insert the new song
                ret = (int)database.insert("tb_song", null, values);
                // the song is now this row, so a later deleteSong(song.id) removes it
                song.id = ret;
            } catch (SQLException e) {
                Log.e("mini_player.db", "SQLException for insert");
            }
        }

        return ret;
    }

    /**
     * Returns -1 when no list has that name, so the song is not saved.
     */
    public synchronized int saveSongToNamedPlayList(Song song, String listName) {
        PlayList playList = getPlayListByName(listName);
        if (playList != null) {
            return saveSong(song, playList.listId);
        }
        return -1;
    }
    /*
     * get the play list object based on the name of the play list
     */
    public PlayList getPlayListByName(String listName) {
        PlayList playList = null;

        // sqlEscapeString quotes the name for SQL; String.valueOf turns a null name into the text
        // "null", which matches a list with that literal name.
        String selection = "list_name" + " == " + DatabaseUtils.sqlEscapeString(String.valueOf(listName));
        try {
            ArrayList playLists = queryPlayLists(selection);
            // Takes the lowest-id match; an empty result throws here and leaves playList null.
            playList = (PlayList)playLists.get(0);
        } catch (IndexOutOfBoundsException e) {
        }
        return playList;
    }
    /*
     * get the list of all play list object
     */
    public ArrayList getAllPlayLists() {
        // Every list, each carrying its song count from one extra query.
        return queryPlayLists(null);
    }

    /*
     * return the specific play list's songs' count
     */
    public synchronized int countSongsInPlayList(int listId) {
        String selection = "parent_play_list" + " = " + listId;
        String[] columns = { "song_id" };

        // Counts matching rows through the cursor's size without reading them.
        Cursor cursor = database.query("tb_song", columns, selection, null, null, null, null);

        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }

        // Reached only when the query returns no cursor.
        return 0;
    }
    /*
     * delete the specific song in the specific play list
     */
    public synchronized int deleteSong(int songID) {
        // Matches by id alone, so the song is removed whichever list holds it; the count is 0 when
        // no row has that id.
        String where = "song_id" + " = " + songID;

        Log.d("tb_song", where);
        //delete the song by song id
        int count = database.delete("tb_song", where, null);

        Log.i("DBProvider", "sucessful count " + count);
        return count;
    }

    /*
     * get all the songs in the specific playlist in ascending order
     */
    public ArrayList getSongsInPlayList(int listId) {
        // Songs come back in ascending song_id order, with the favorite flag forced on for songs
        // in the favorite list.
        String selection = "parent_play_list" + " = " + listId;
        return querySongs(selection);
    }
}
