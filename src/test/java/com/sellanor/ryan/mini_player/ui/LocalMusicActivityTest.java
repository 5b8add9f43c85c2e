/*
 * Checks the local music page, which host.page("C") returns, against songs the host puts in the
 * media store. The tests cover the size filter, how each row shows a song, the song count and the
 * empty view, and that tapping a row plays that song. The static text helper reads a TextView's
 * text and is reused by PlayListActivityTest.
 */
package com.sellanor.ryan.mini_player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanor.ryan.mini_player.MediaPlayerGenerator;
import com.sellanor.ryan.mini_player.PlaybackManager;
import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.host.MiniPlayerHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicActivityTest {
    @Rule
    public MiniPlayerHost host = new MiniPlayerHost();

    @Test
    public void listsSongsOver600KbWithTheirCount() throws Exception {
        // 614401 bytes is one byte over 600 KB (600 × 1024 = 614400). The next song sits at
        // exactly 614400 and must be left out, so only Big and Large are listed.
        host.addSong("/music/big.mp3", "Big", "Artist B", "Album B", 185000, 614401);
        host.addSong("/music/edge.mp3", "Edge", "Artist E", "Album E", 100000, 614400);
        host.addSong("/music/large.mp3", "Large", "Artist L", "Album L", 61000, 5000000);
        host.launch();
        LocalMusicActivity page = (LocalMusicActivity) host.page("C");
        ListView list = (ListView) page.findViewById(R.id.list_local_music);

        // Row 0 is Big, and 185000 ms is 185 s, which shows as "03:05". Row 1 is Large, and 61000
        // ms is 61 s, which shows as "01:01".
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Big", text(row, R.id.tv_title));
        assertEquals("Artist B", text(row, R.id.tv_artist));
        assertEquals("03:05", text(row, R.id.tv_duration));
        assertEquals("01:01", text(list.getAdapter().getView(1, null, list), R.id.tv_duration));
        // The count label does not change "songs" for a count of one or zero; see the empty-store
        // test.
        assertEquals("2 songs", text(page.getWindow().getDecorView(), R.id.tv_num_of_local_music));
        assertEquals(View.GONE, page.findViewById(R.id.tv_list_empty).getVisibility());
    }

    @Test
    public void emptyStoreShowsEmptyView() throws Exception {
        host.launch();
        LocalMusicActivity page = (LocalMusicActivity) host.page("C");
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_list_empty).getVisibility());
        assertEquals("0 songs", text(page.getWindow().getDecorView(), R.id.tv_num_of_local_music));
    }

    @Test
    public void tappingSongPlaysIt() throws Exception {
        host.addSong("/music/one.mp3", "One", "Artist", "Album", 200000, 4000000);
        host.addSong("/music/two.mp3", "Two", "Artist", "Album", 200000, 4000000);
        host.launch();
        ListView list = (ListView) host.page("C").findViewById(R.id.list_local_music);
        // Clicks position 1, the second song. Playback starts and the player gets two.mp3 as its
        // data source.
        list.performItemClick(list, 1, 1);

        assertTrue(PlaybackManager.getInstance(host.application).isPlaying());
        assertEquals(DataSource.toDataSource("/music/two.mp3"),
                shadowOf(MediaPlayerGenerator.getPlayer(null)).getDataSource());
    }

    /**
     * Reads a TextView's text, found by id under parent, such as a list row or an activity's decor
     * view.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
