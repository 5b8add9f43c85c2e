/*
 * Checks one play list's page, opened through the play lists page with the intent that tap starts,
 * and the import page it starts for a result. open stores "Rock" with
 * PlayListsActivityTest.saveRock and builds both pages. The tests cover showing the songs and
 * count, going back, playing from a tapped song, deleting a song through the context menu, and
 * importing store songs. When the import page finishes, its result is handed back to the list page
 * by hand with receiveResult.
 */
package com.sellanor.ryan.mini_player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.sellanor.ryan.mini_player.ui.LocalMusicActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sellanor.ryan.mini_player.MediaPlayerGenerator;
import com.sellanor.ryan.mini_player.PlaybackManager;
import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.host.MiniPlayerHost;
import com.sellanor.ryan.mini_player.model.PlayerDatabase;
import com.sellanor.ryan.mini_player.model.Song;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {
    @Rule
    public MiniPlayerHost host = new MiniPlayerHost();

    /**
     * These four are set by open, which each test calls first.
     */
    private PlayerDatabase database;
    private int rockId;
    private PlayListActivity page;
    private ListView list;

    @Test
    public void showsNameSongsAndCountAndGoesBack() throws Exception {
        open(2);
        assertEquals("Rock", text(page.getWindow().getDecorView(), R.id.tv_list_name));
        assertEquals("2 songs", text(page.getWindow().getDecorView(), R.id.tv_num_of_music));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Song 1", text(row, R.id.tv_title));
        assertEquals("Artist 1", text(row, R.id.tv_artist));
        assertEquals("03:20", text(row, R.id.tv_duration));

        page.findViewById(R.id.bt_back).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void tappingSongPlaysListFromThatSong() throws Exception {
        open(3);
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertTrue(PlaybackManager.getInstance(host.application).isPlaying());
        assertEquals(3, host.binder.getPlayList().songs.size());
        assertEquals(1, host.binder.getPlayList().currentIndex);
        assertEquals(DataSource.toDataSource("/music/song1.mp3"),
                shadowOf(MediaPlayerGenerator.getPlayer(null)).getDataSource());
    }

    @Test
    public void deletingSongFromContextMenuReloadsListAndCount() throws Exception {
        open(2);
        assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.idle(100);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Song 1", ((Song) list.getAdapter().getItem(0)).title);
        assertEquals("1 songs", text(page.getWindow().getDecorView(), R.id.tv_num_of_music));
        assertEquals(1, database.countSongsInPlayList(rockId));
    }

    @Test
    public void importStoresOnlyPickedSongsWithDuration() throws Exception {
        host.addSong("/music/a.mp3", "A", "Artist", "Album", 200000, 4000000);
        host.addSong("/music/silent.mp3", "Silent", "Artist", "Album", 0, 4000000);
        host.addSong("/music/c.mp3", "C", "Artist", "Album", 200000, 4000000);
        open(0);
        ShadowActivity.IntentForResult request = startImport();
        ImportMusicActivity importer = importer(request);
        ListView songs = (ListView) importer.findViewById(R.id.lv_music_list);
        assertEquals("0 of 3 selected", text(importer.getWindow().getDecorView(), R.id.tv_num_of_selected));

        songs.performItemClick(songs.getChildAt(0), 0, 0);
        songs.performItemClick(songs.getChildAt(1), 1, 1);
        assertEquals("2 of 3 selected", text(importer.getWindow().getDecorView(), R.id.tv_num_of_selected));
        // A picked row's select button shows the chosen drawable.
        assertEquals(R.drawable.choosed, shadowOf(songs.getChildAt(1).findViewById(R.id.bt_select).getBackground()).getCreatedFromResId());
        importer.findViewById(R.id.bt_finished).performClick();
        assertTrue(importer.isFinishing());

        shadowOf(page).receiveResult(request.intent, shadowOf(importer).getResultCode(), shadowOf(importer).getResultIntent());
        host.idle(100);
        assertEquals(1, database.countSongsInPlayList(rockId));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("A", ((Song) list.getAdapter().getItem(0)).title);
        assertEquals("1 songs", text(page.getWindow().getDecorView(), R.id.tv_num_of_music));
    }

    @Test
    public void importSelectsAllOrNoneAndFinishesOnlyWithSome() throws Exception {
        host.addSong("/music/a.mp3", "A", "Artist", "Album", 200000, 4000000);
        host.addSong("/music/b.mp3", "B", "Artist", "Album", 200000, 4000000);
        open(0);
        ImportMusicActivity importer = importer(startImport());
        View all = importer.findViewById(R.id.select_all);

        all.performClick();
        assertEquals("2 of 2 selected", text(importer.getWindow().getDecorView(), R.id.tv_num_of_selected));
        all.performClick();
        assertEquals("0 of 2 selected", text(importer.getWindow().getDecorView(), R.id.tv_num_of_selected));
        importer.findViewById(R.id.bt_finished).performClick();
        assertEquals(importer.getString(R.string.select_music_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(importer.isFinishing());

        importer.findViewById(R.id.bt_back).performClick();
        assertTrue(importer.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(importer).getResultCode());
    }

    /** Opens the play list "Rock" from the play lists page, as a user does. */
    private void open(int songs) throws Exception {
        database = PlayerDatabase.getInstance(host.application);
        rockId = PlayListsActivityTest.saveRock(host, songs);
        host.launch();
        host.idle(100);
        ListView lists = (ListView) host.page("B").findViewById(R.id.list_play_lists);
        lists.performItemClick(lists.getChildAt(1), 1, 1);
        Intent intent = shadowOf(host.application).getNextStartedActivity();
        page = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        host.idle(100);
        list = (ListView) page.findViewById(R.id.lv_play_list);
    }

    private ShadowActivity.IntentForResult startImport() {
        page.findViewById(R.id.bt_import_local).performClick();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // The import page is started with request code 1; the result handling on the list page
        // must use the same code.
        assertEquals(1, request.requestCode);
        return request;
    }

    /**
     * Builds the import page from the intent the list page asked to start, and lets its loading
     * finish.
     */
    private ImportMusicActivity importer(ShadowActivity.IntentForResult request) {
        ImportMusicActivity importer = Robolectric.buildActivity(ImportMusicActivity.class, request.intent).setup().get();
        host.idle(100);
        return importer;
    }
}
