/*
 * Drives the player page, host.page("A"), through its buttons and seek bars and checks the results
 * against PlaybackManager, the host's service binder and the MediaPlayer that
 * MediaPlayerGenerator.getPlayer(null) returns. Each test starts with launchWith, which stores
 * songs of 200000 ms and 4000000 bytes in the media store and launches the app. playAll then
 * copies the local music page's songs into a new PlayList and presses play. Simulated time is
 * moved on with host.idle, so one idle(200000) plays one whole song to its end. The covered
 * behaviour is play and pause, previous and next, progress display, seeking, volume, play modes,
 * favorites and the foreground notification.
 */
package com.sellanor.ryan.mini_player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sellanor.ryan.mini_player.MediaPlayerGenerator;
import com.sellanor.ryan.mini_player.PlayMode;
import com.sellanor.ryan.mini_player.PlaybackManager;
import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.host.MiniPlayerHost;
import com.sellanor.ryan.mini_player.model.PlayList;
import com.sellanor.ryan.mini_player.model.PlayerDatabase;
import com.sellanor.ryan.mini_player.storage.PlayModeStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MiniPlayerActivityTest {
    @Rule
    public MiniPlayerHost host = new MiniPlayerHost();

    /**
     * Set only by launchWith, which does nothing when page is already set. This lets playAllIn
     * call launchWith and then playAll without storing the songs twice.
     */
    private MiniPlayerActivity page;
    private PlaybackManager manager;

    @Test
    public void playButtonStartsPausesAndResumes() throws Exception {
        playAll(1);
        assertTrue(manager.isPlaying());
        host.idle(10000);

        click(R.id.ibt_play);
        assertFalse(manager.isPlaying());
        assertTrue(host.binder.isPaused());

        click(R.id.ibt_play);
        assertTrue(manager.isPlaying());
        assertTrue(player().getCurrentPosition() >= 10000);
    }

    @Test
    public void playWithoutPlayListSaysItIsEmpty() throws Exception {
        launchWith(1);
        click(R.id.ibt_play);
        assertEquals(page.getString(R.string.play_list_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(manager.isPlaying());
    }

    @Test
    public void previousAndNextWrapAtBothEnds() throws Exception {
        playAll(3);
        click(R.id.ibt_play_last);
        assertPlaying(2);
        click(R.id.ibt_play_next);
        assertPlaying(0);
        click(R.id.ibt_play_next);
        assertPlaying(1);
    }

    @Test
    public void progressShowsOnceASecond() throws Exception {
        playAll(1);
        host.idle(30000);
        // the page's own Timer ticks once a real second
        for (int wait = 0; wait < 50 && text(R.id.tv_song_name).isEmpty(); wait++) {
            Thread.sleep(100);
            host.idle(0);
        }

        assertEquals("00:30", text(R.id.tv_playing_progress));
        assertEquals("03:20", text(R.id.tv_duration));
        assertEquals(150, page.progressBar.getProgress());
        assertEquals("Song 0", text(R.id.tv_song_name));
        assertEquals("Artist 0", text(R.id.tv_song_artist));
        assertEquals("Album 0", text(R.id.tv_song_album));
        assertEquals(R.drawable.selector_stop, background(R.id.ibt_play));
        assertEquals(R.drawable.not_favorite, background(R.id.ibt_set_as_favor));
        assertSame(page.rotateAnimation, page.albumArt.getAnimation());
    }

    @Test
    public void draggingProgressBarSeeks() throws Exception {
        playAll(1);
        drag(page.progressBar, 0.5f);
        int progress = page.progressBar.getProgress();
        assertTrue(progress > 400 && progress < 600);
        assertEquals(progress * 200000 / 1000, player().getCurrentPosition());
    }

    @Test
    public void volumeDialogSetsMusicVolumeAndClosesAfterThreeSeconds() throws Exception {
        launchWith(1);
        AudioManager audio = (AudioManager) page.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        click(R.id.ibt_volumn_control);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar volume = (SeekBar) dialog.findViewById(R.id.skb_volume);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        assertEquals(3, volume.getProgress());

        drag(volume, 1f);
        assertEquals(volume.getMax(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(dialog.isShowing());
        host.idle(3000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playModeButtonCyclesAndStoresMode() throws Exception {
        launchWith(1);
        PlayModeStore store = PlayModeStore.getInstance(page);
        // The store reads the upper-case name back as LOOP_LIST, so only the lower-case names that
        // playAllIn uses select a mode.
        store.setPlayMode("LIST_ONCE");
        assertEquals(PlayMode.LOOP_LIST, store.getPlayMode());

        PlayMode[] modes = {PlayMode.LIST_ONCE, PlayMode.LOOP_SINGLE, PlayMode.SHUFFLE, PlayMode.LOOP_LIST};
        int[] toasts = {R.string.play_mode_list_once, R.string.play_mode_loop_single, R.string.play_mode_shuffle,
                R.string.play_mode_loop_list};
        int[] icons = {R.drawable.play_mode_list_once, R.drawable.play_mode_single, R.drawable.play_mode_shuffle,
                R.drawable.play_mode_loop_list};
        // Starting from LOOP_LIST, each click moves to the next mode in the order LIST_ONCE,
        // LOOP_SINGLE, SHUFFLE, LOOP_LIST. Each step is stored and shown by a toast and the
        // button's icon, and four clicks return to the start.
        for (int i = 0; i < modes.length; i++) {
            click(R.id.ibt_play_mode);
            assertEquals(modes[i], store.getPlayMode());
            assertEquals(page.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertEquals(icons[i], background(R.id.ibt_play_mode));
        }
    }

    @Test
    public void loopListAdvancesAndWrapsWhenSongsEnd() throws Exception {
        playAll(2);
        host.idle(200000);
        assertPlaying(1);
        host.idle(200000);
        assertPlaying(0);
    }

    @Test
    public void listOnceStopsAfterLastSong() throws Exception {
        playAllIn("list_once", 2);
        host.idle(200000);
        assertPlaying(1);
        host.idle(200000);
        assertFalse(manager.isPlaying());
        assertEquals(1, host.binder.getPlayList().currentIndex);
    }

    @Test
    public void loopSingleRepeatsTheSong() throws Exception {
        playAllIn("loop_single", 2);
        host.idle(200000);
        assertPlaying(0);
        assertTrue(player().getCurrentPosition() < 1000);
    }

    @Test
    public void shuffleStaysInTheList() throws Exception {
        playAllIn("shuffle", 3);
        for (int i = 0; i < 6; i++) {
            click(R.id.ibt_play_next);
            int index = host.binder.getPlayList().currentIndex;
            assertTrue(index >= 0 && index < 3);
            assertPlaying(index);
            host.idle(200000);
            index = host.binder.getPlayList().currentIndex;
            assertTrue(index >= 0 && index < 3);
            assertPlaying(index);
        }
    }

    @Test
    public void pausedSongPlaysWhenServiceIsBoundAgainAfterUnbind() throws Exception {
        playAll(1);
        click(R.id.ibt_play);
        host.service.onUnbind(host.bindIntent);
        assertSame(host.binder, host.service.onBind(host.bindIntent));

        click(R.id.ibt_play);
        assertPlaying(0);
    }

    @Test
    public void favoriteButtonSavesAndRemovesCurrentSong() throws Exception {
        playAll(1);
        PlayerDatabase database = PlayerDatabase.getInstance(page);
        int favorites = database.getPlayListByName(page.getString(R.string.play_list_my_favorite)).listId;

        click(R.id.ibt_set_as_favor);
        assertEquals(R.drawable.is_favorite, background(R.id.ibt_set_as_favor));
        assertEquals(1, database.countSongsInPlayList(favorites));
        assertTrue(host.binder.getPlayList().getCurrentSong().favorite);

        click(R.id.ibt_set_as_favor);
        assertEquals(R.drawable.not_favorite, background(R.id.ibt_set_as_favor));
        assertEquals(0, database.countSongsInPlayList(favorites));
        assertFalse(host.binder.getPlayList().getCurrentSong().favorite);
    }

    @Test
    public void playingRunsServiceInForegroundWithNotificationOpeningApp() throws Exception {
        playAll(1);
        assertNotNull(shadowOf(host.service).getLastForegroundNotification());
        assertFalse(shadowOf(host.service).isForegroundStopped());

        shadowOf(host.service).getLastForegroundNotification().contentIntent.send();
        assertEquals(SwipeTabActivity.class.getName(),
                shadowOf(host.application).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Song i has path /music/song<i>.mp3, so assertPlaying can work out the expected path from an
     * index. 4000000 bytes is above the local page's size limit, so every song is listed there.
     */
    private void launchWith(int songs) throws Exception {
        if (page != null) {
            return;
        }
        for (int i = 0; i < songs; i++) {
            host.addSong("/music/song" + i + ".mp3", "Song " + i, "Artist " + i, "Album " + i, 200000, 4000000);
        }
        host.launch();
        host.idle(3500);
        page = (MiniPlayerActivity) host.page("A");
        manager = PlaybackManager.getInstance(page);
    }

    /** Hands the local songs to the service as a play list, as a play list's page does, and presses play. */
    private void playAll(int songs) throws Exception {
        launchWith(songs);
        PlayList list = new PlayList();
        // Takes the songs in the order the local music page lists them, so index i is song i.
        list.songs.addAll(((LocalMusicActivity) host.page("C")).songArrayList);
        manager.setPlayList(list);
        click(R.id.ibt_play);
        // playAll fails straight away if pressing play did not start song 0.
        assertPlaying(0);
    }

    private void playAllIn(String mode, int songs) throws Exception {
        launchWith(songs);
        PlayModeStore.getInstance(page).setPlayMode(mode);
        playAll(songs);
    }

    private void click(int id) {
        // Idles after each click so work the click posted runs before the checks.
        page.findViewById(id).performClick();
        host.idle(0);
    }

    /**
     * One index is checked three ways at once: the manager is playing, the binder's play list
     * points at that index, and the player's data source is that song's file.
     */
    private void assertPlaying(int index) throws Exception {
        assertTrue(manager.isPlaying());
        assertEquals(index, host.binder.getPlayList().currentIndex);
        assertEquals(DataSource.toDataSource("/music/song" + index + ".mp3"), shadowOf(player()).getDataSource());
    }

    private static MediaPlayer player() {
        return MediaPlayerGenerator.getPlayer(null);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        return shadowOf(page.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Touches down at the start of the track, then moves and lifts at share of the width between
     * the paddings. For example, a width of 200 with padding 10 on each side and share 0.5 gives x
     * = 10 + 0.5 × 180 = 100. It idles before and after so queued main-looper work runs.
     */
    private void drag(SeekBar bar, float share) {
        host.idle(0);
        long down = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
        host.idle(0);
    }
}
