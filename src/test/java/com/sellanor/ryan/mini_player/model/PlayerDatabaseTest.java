/*
 * Checks, under Robolectric, how PlayerDatabase lists play lists and marks songs as favorite. The
 * MiniPlayerHost rule supplies the application. The database and the favorites list's name come
 * from that application's string resource.
 */
package com.sellanor.ryan.mini_player.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.host.MiniPlayerHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerDatabaseTest {
    @Rule
    public MiniPlayerHost host = new MiniPlayerHost();

    /**
     * Field initializers run in declaration order, so host is already built when its application
     * is read here and on the next field.
     */
    private final PlayerDatabase database = PlayerDatabase.getInstance(host.application);

    private final String favorites = host.application.getString(R.string.play_list_my_favorite);

    @Test
    public void bundledDatabaseListsFavoritesThenSavedList() {
        PlayList rock = new PlayList();
        rock.name = "Rock";
        database.savePlayList(rock);

        ArrayList lists = database.getAllPlayLists();
        assertEquals(favorites, ((PlayList) lists.get(0)).name);
        assertEquals("Rock", ((PlayList) lists.get(lists.size() - 1)).name);
    }

    @Test
    public void songsReadBackAsFavoriteWhenFlaggedOrInFavoritesList() {
        PlayList rock = new PlayList();
        rock.name = "Rock";
        int rockId = database.savePlayList(rock);
        database.saveSongToNamedPlayList(song("/music/a.mp3"), favorites);
        database.saveSong(song("/music/b.mp3"), rockId);
        Song flagged = song("/music/c.mp3");
        flagged.favorite = true;
        database.saveSong(flagged, rockId);

        Song favorite = (Song) database.getSongsInPlayList(database.getPlayListByName(favorites).listId).get(0);
        assertEquals("/music/a.mp3", favorite.filePath);
        assertTrue(favorite.favorite);
        ArrayList songs = database.getSongsInPlayList(rockId);
        assertFalse(((Song) songs.get(0)).favorite);
        assertTrue(((Song) songs.get(1)).favorite);
    }

    /**
     * Builds a minimal song whose title is its path and whose duration is 1000 ms.
     */
    private static Song song(String path) {
        Song song = new Song();
        song.filePath = path;
        song.title = path;
        song.duration = 1000;
        return song;
    }
}
