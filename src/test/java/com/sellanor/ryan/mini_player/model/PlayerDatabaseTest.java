package com.sellanor.ryan.mini_player.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerDatabaseTest {

    @Test
    public void bundledDatabaseListsFavoritesThenSavedList() {
        Context context = RuntimeEnvironment.getApplication();
        PlayerDatabase database = PlayerDatabase.getInstance(context);
        PlayList rock = new PlayList();
        rock.name = "Rock";
        database.savePlayList(rock);

        ArrayList lists = database.getAllPlayLists();
        assertEquals("My favorite", ((PlayList) lists.get(0)).name);
        assertEquals("Rock", ((PlayList) lists.get(lists.size() - 1)).name);
    }
}
