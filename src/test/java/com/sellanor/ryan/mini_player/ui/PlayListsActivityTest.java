/*
 * Checks the play lists page, host.page("B"), against lists stored in PlayerDatabase. The tests
 * cover rows with song counts, creating a list through NewPlayListDialog and its name checks,
 * deleting a list through the context menu, and opening a list's page by tapping its row. The
 * static saveRock helper stores "Rock" in both the database and the media store and is shared with
 * PlayListActivityTest.
 */
package com.sellanor.ryan.mini_player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.host.MiniPlayerHost;
import com.sellanor.ryan.mini_player.model.PlayList;
import com.sellanor.ryan.mini_player.model.PlayerDatabase;
import com.sellanor.ryan.mini_player.model.Song;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayListsActivityTest {
    @Rule
    public MiniPlayerHost host = new MiniPlayerHost();

    private PlayerDatabase database;
    private int rockId;
    private PlayListsActivity page;
    private ListView list;

    @Test
    public void listsStoredPlayListsWithSongCounts() throws Exception {
        launchWithRock(2);
        assertEquals(2, list.getAdapter().getCount());
        assertRow(0, page.getString(R.string.play_list_my_favorite), "0");
        assertRow(1, "Rock", "2");
    }

    @Test
    public void newPlayListDialogCreatesListShownInPage() throws Exception {
        launchWithRock(0);
        NewPlayListDialog dialog = openNewPlayListDialog();
        ((EditText) dialog.findViewById(R.id.et_list_name)).setText("Jazz");
        dialog.findViewById(R.id.bt_confirm).performClick();
        host.idle(100);

        assertFalse(dialog.isShowing());
        assertEquals(3, list.getAdapter().getCount());
        assertRow(2, "Jazz", "0");
    }

    @Test
    public void newPlayListRejectsEmptyBlankAndUsedNamesAndCancels() throws Exception {
        launchWithRock(0);
        NewPlayListDialog dialog = openNewPlayListDialog();
        EditText name = (EditText) dialog.findViewById(R.id.et_list_name);
        String[] names = {"", "   ", " Rock "};
        int[] errors = {R.string.play_list_name_empty_error, R.string.play_list_name_empty_error,
                R.string.play_list_name_conflict_error};
        for (int i = 0; i < names.length; i++) {
            name.setText(names[i]);
            name.setError(null);
            dialog.findViewById(R.id.bt_confirm).performClick();
            assertEquals(page.getString(errors[i]), String.valueOf(name.getError()));
            assertTrue(dialog.isShowing());
        }

        dialog.findViewById(R.id.bt_cancel).performClick();
        host.idle(0);
        assertFalse(dialog.isShowing());
        assertEquals(2, database.getAllPlayLists().size());
    }

    @Test
    public void deletingPlayListFromContextMenuTakesItsSongs() throws Exception {
        launchWithRock(2);
        assertTrue(list.showContextMenuForChild(list.getChildAt(1)));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.item_delete), menu.getListView().getAdapter().getItem(0).toString());
        menu.getListView().performItemClick(null, 0, 0);
        host.idle(100);

        assertEquals(1, list.getAdapter().getCount());
        assertNull(database.getPlayListByName("Rock"));
        assertEquals(0, database.countSongsInPlayList(rockId));
    }

    @Test
    public void tappingPlayListOpensItsPage() throws Exception {
        launchWithRock(2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(host.application).getNextStartedActivity();

        assertEquals(PlayListActivity.class.getName(), intent.getComponent().getClassName());
        PlayList opened = intent.getParcelableExtra("play_list");
        assertEquals("Rock", opened.name);
        assertEquals(rockId, opened.listId);
    }

    /** Stores the play list "Rock" with songs "Song i" by "Artist i", of 200 s, each also in the media store. */
    static int saveRock(MiniPlayerHost host, int songs) {
        PlayerDatabase database = PlayerDatabase.getInstance(host.application);
        PlayList rock = new PlayList();
        rock.name = "Rock";
        // The id returned here is the one the tests later use to count the list's songs.
        int rockId = database.savePlayList(rock);
        for (int i = 0; i < songs; i++) {
            Song song = new Song();
            song.filePath = "/music/song" + i + ".mp3";
            song.title = "Song " + i;
            song.artist = "Artist " + i;
            song.duration = 200000;
            database.saveSong(song, rockId);
            // The same song also goes into the media store with 4000000 bytes and the album
            // "Album", so the local music page can list it too.
            host.addSong(song.filePath, song.title, song.artist, "Album", song.duration, 4000000);
        }
        return rockId;
    }

    private void launchWithRock(int songs) throws Exception {
        database = PlayerDatabase.getInstance(host.application);
        rockId = saveRock(host, songs);
        host.launch();
        host.idle(100);
        page = (PlayListsActivity) host.page("B");
        list = (ListView) page.findViewById(R.id.list_play_lists);
    }

    /**
     * Opens the dialog by sending a touch down and up at (1, 1) on the new-list view. The page's
     * newPlayListDialog field must be the dialog that was shown last.
     */
    private NewPlayListDialog openNewPlayListDialog() {
        View view = page.findViewById(R.id.view_new_play_list);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        host.idle(0);
        assertTrue(page.newPlayListDialog.isShowing());
        assertSame(page.newPlayListDialog, ShadowDialog.getLatestDialog());
        return page.newPlayListDialog;
    }

    /**
     * Builds the row view afresh from the adapter, so the check needs no laid-out child.
     */
    private void assertRow(int position, String name, String count) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_list_name)).getText().toString());
        assertEquals(count, ((TextView) row.findViewById(R.id.tv_num_of_music)).getText().toString());
    }
}
