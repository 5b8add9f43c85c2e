/*
 * Robolectric tests that start the app through MiniPlayerHost, run the main looper for simulated
 * time and then check views, the bound PlaybackManager and the started intents. They cover the
 * splash screen, the three pages, tab and swipe navigation with the moving indicator, the exit
 * menu ending playback, and the about screen. Looper time alone does not move the pager's scroll,
 * so settle and swipeLeft supply frames and touch events.
 */
package com.sellanor.ryan.mini_player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanor.ryan.mini_player.PlaybackManager;
import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.host.MiniPlayerHost;
import com.sellanor.ryan.mini_player.service.PlaybackService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeTabActivityTest {
    @Rule
    public MiniPlayerHost host = new MiniPlayerHost();

    @Test
    public void startShowsSplashThenThreePagesWithServiceBound() throws Exception {
        Activity activity = host.launch();
        View splash = activity.findViewById(R.id.splash_screen);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // 3500 ms of simulated main-looper time lets the splash's hiding run; before that the
        // splash must still show.
        host.idle(3500);
        assertEquals(View.GONE, splash.getVisibility());

        assertTrue(host.page("A") instanceof MiniPlayerActivity);
        assertTrue(host.page("B") instanceof PlayListsActivity);
        assertTrue(host.page("C") instanceof LocalMusicActivity);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(PlaybackManager.getInstance(activity).isServiceBound());
    }

    @Test
    public void splashIsSkippedWhenServiceIsAlreadyBound() throws Exception {
        // The first launch binds the service, and PlaybackManager keeps that binding within the
        // test, so the second launch finds it already bound.
        host.launch();
        Activity second = host.launch();
        assertEquals(View.GONE, second.findViewById(R.id.splash_screen).getVisibility());
    }

    @Test
    public void tabButtonsAndSwipeChangePageAndMoveIndicator() throws Exception {
        Activity activity = host.launch();
        host.idle(3500);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);

        activity.findViewById(R.id.tab_local_music).performClick();
        // Clicking a tab only starts the change; the pager's scroll and the indicator animation
        // advance only as settle feeds frames.
        settle(pager);
        // tab_local_music is the third page, index 2, which pairs with indicator3.
        assertEquals(2, pager.getCurrentItem());
        assertIndicator(activity, R.id.indicator3);

        activity.findViewById(R.id.tab_play_lists).performClick();
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertIndicator(activity, R.id.indicator2);

        activity.findViewById(R.id.tab_playing).performClick();
        settle(pager);
        assertEquals(0, pager.getCurrentItem());
        assertIndicator(activity, R.id.indicator1);

        // Starting from page 0, a leftward drag brings in page 1.
        swipeLeft(pager);
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertIndicator(activity, R.id.indicator2);
    }

    @Test
    public void exitClearsPlayListUnbindsAndFinishesThenAStartPlaysAgain() throws Exception {
        // Duration 200000 ms and size 4000000 bytes; the host also gives this duration to
        // Robolectric's MediaPlayer.
        host.addSong("/music/a.mp3", "A", "Artist", "Album", 200000, 4000000);
        Activity activity = host.launch();
        tapSong();
        // Kept before exit because the host swaps in a fresh service once the last connection is
        // unbound.
        PlaybackService service = host.service;
        assertTrue(host.binder.getPlayList() != null);

        shadowOf(activity).clickMenuItem(R.id.exit);
        assertNull(host.binder.getPlayList());
        assertFalse(PlaybackManager.getInstance(activity).isServiceBound());
        assertTrue(activity.isFinishing());
        // Running the looper lets the host notice that no client is left, so it unbinds and
        // destroys the old service, which must then have left the foreground and posted no
        // notification.
        host.idle(0);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).size());

        // This launch binds the new service the host created, so playing again shows a fresh bind
        // works.
        host.launch();
        tapSong();
        assertTrue(PlaybackManager.getInstance(activity).isPlaying());
    }

    private void tapSong() {
        ListView songs = (ListView) host.page("C").findViewById(R.id.list_local_music);
        // Position 0 with id 0 is the first row, the only song added.
        songs.performItemClick(songs, 0, 0);
    }

    @Test
    public void aboutOpensAboutScreen() throws Exception {
        Activity activity = host.launch();
        shadowOf(activity).clickMenuItem(R.id.about);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        // Builds the about screen from the intent it was sent, as the system would; its content
        // root's first child holds the text.
        Activity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.about_text), text.getText().toString());
    }

    private static void assertIndicator(Activity activity, int shown) {
        for (int id : new int[] {R.id.indicator1, R.id.indicator2, R.id.indicator3}) {
            // Exactly the given indicator is VISIBLE and the other two are INVISIBLE.
            assertEquals(id == shown ? View.VISIBLE : View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    /** The frames a display would draw: the pager's settling scroll and the indicator's animation run. */
    private void settle(ViewPager pager) {
        // 40 frames of 16 ms each, 640 ms in all; computeScroll moves the pager's scroller one
        // frame forward each time.
        for (int frame = 0; frame < 40; frame++) {
            host.idle(16);
            pager.computeScroll();
        }
    }

    private void swipeLeft(ViewPager pager) {
        long down = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        // The drag starts at 4/5 of the width and goes left 5 times by width/8, 5/8 of the width
        // in all; at 480 px wide it runs from 384 to 84.
        int from = pager.getWidth() * 4 / 5;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 5; step++) {
            // 10 ms between moves gives the drag a speed as well as a distance.
            host.idle(10);
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    from - step * pager.getWidth() / 8, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                from - 5 * pager.getWidth() / 8, y, 0));
    }
}
