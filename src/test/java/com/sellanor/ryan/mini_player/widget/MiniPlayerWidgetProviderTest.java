/*
 * Robolectric tests for the home-screen widget provider. A shadow AppWidgetManager places the
 * widget, and the provider receives ENABLED and DISABLED broadcasts. The refresh alarm is fired by
 * hand, and the test reads the widget's views or clicks them. Playback comes from PlaybackManager
 * after a real launch, except in the last test, where no service is bound.
 */
package com.sellanor.ryan.mini_player.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellanor.ryan.mini_player.PlaybackManager;
import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.host.MiniPlayerHost;
import com.sellanor.ryan.mini_player.model.PlayList;
import com.sellanor.ryan.mini_player.model.Song;
import com.sellanor.ryan.mini_player.ui.SwipeTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MiniPlayerWidgetProviderTest {
    @Rule
    public MiniPlayerHost host = new MiniPlayerHost();

    /**
     * Initialized after host, which is declared first, so host.application already exists here.
     */
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) host.application.getSystemService(Context.ALARM_SERVICE));
    private View widget;
    private int widgetId;

    @Test
    public void firstWidgetStartsRefreshAlarmAndRemovingLastCancelsIt() {
        place();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The first widget schedules a refresh alarm on elapsed real time, repeating every 1000
        // ms; refresh() fires this same alarm.
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
        assertEquals(1000, alarm.interval);

        broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void refreshShowsTitleProgressAndPlayState() throws Exception {
        PlaybackManager manager = playing(1);
        place();
        // 50000 ms of a 200000 ms song is a quarter, so a progress of 250 means the bar is scaled
        // to 1000.
        host.idle(50000);
        refresh();
        assertEquals("Song 0", ((TextView) widget.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(250, ((ProgressBar) widget.findViewById(R.id.pb_progress)).getProgress());
        assertEquals(R.drawable.widget_pause_button, playImage());

        manager.pause();
        refresh();
        assertEquals(R.drawable.widget_play_button, playImage());
    }

    @Test
    public void buttonsControlPlaybackAndArtOpensApp() throws Exception {
        PlaybackManager manager = playing(3);
        place();
        refresh();
        // the home screen builds the widget again from its last update, as after a rotation
        shadowOf(AppWidgetManager.getInstance(host.application)).reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
        // The rebuilt widget is a new view, so later presses prove its click intents survived the
        // rebuild.
        widget = shadowOf(AppWidgetManager.getInstance(host.application)).getViewFor(widgetId);
        press(R.id.ibt_play_next);
        // The list holds 3 songs: next moves 0 to 1, then last twice moves 1 to 0 and wraps 0 to
        // 2.
        assertEquals(1, host.binder.getPlayList().currentIndex);
        press(R.id.ibt_play_last);
        press(R.id.ibt_play_last);
        assertEquals(2, host.binder.getPlayList().currentIndex);

        press(R.id.ibt_play);
        assertFalse(manager.isPlaying());
        press(R.id.ibt_play);
        assertTrue(manager.isPlaying());

        // Tapping the art starts SwipeTabActivity from the application context.
        press(R.id.img_artist);
        assertEquals(SwipeTabActivity.class.getName(),
                shadowOf(host.application).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutBoundServiceWidgetKeepsItsContentAndButtonsDoNothing() {
        PlayList list = new PlayList();
        list.songs.add(song(0));
        // No launch happens, so nothing binds the service; the binder holds a list that no client
        // plays.
        host.binder.setPlayList(list);
        place();
        refresh();
        assertEquals(host.application.getString(R.string.app_name),
                ((TextView) widget.findViewById(R.id.tv_title)).getText().toString());

        press(R.id.ibt_play);
        press(R.id.ibt_play_next);
        assertFalse(host.binder.isPlaying());
        // The press on next did not move the index.
        assertEquals(0, list.currentIndex);
    }

    /** Launches the app and plays a list of the given number of songs through it. */
    private PlaybackManager playing(int songs) throws Exception {
        // The playlist's songs match the media-store rows by path and title, so the title and
        // duration shown are known.
        PlayList list = new PlayList();
        for (int i = 0; i < songs; i++) {
            list.songs.add(song(i));
            host.addSong("/music/song" + i + ".mp3", "Song " + i, "Artist", "Album", 200000, 4000000);
        }
        host.launch();
        PlaybackManager manager = PlaybackManager.getInstance(host.application);
        manager.setPlayList(list);
        // start reports success; the test needs playback running before the widget is placed.
        assertTrue(manager.start());
        return manager;
    }

    private static Song song(int i) {
        Song song = new Song();
        song.filePath = "/music/song" + i + ".mp3";
        song.title = "Song " + i;
        song.duration = 200000;
        return song;
    }

    /** What the home screen does when the first widget is placed. */
    private void place() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(host.application);
        // createWidget returns the id that getViewFor and the rotation rebuild need.
        widgetId = shadowOf(widgets).createWidget(MiniPlayerWidgetProvider.class, R.layout.appwidget_layout);
        broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        widget = shadowOf(widgets).getViewFor(widgetId);
    }

    private void broadcast(String action) {
        // The explicit component routes the intent to the provider, and idle(0) delivers it.
        host.application.sendBroadcast(new Intent(action)
                .setComponent(new ComponentName(host.application, MiniPlayerWidgetProvider.class)));
        host.idle(0);
    }

    private void refresh() {
        // Fires the refresh alarm scheduled by place(), then runs the looper so the provider
        // updates the views.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        host.idle(0);
    }

    private void press(int id) {
        widget.findViewById(id).performClick();
        host.idle(0);
    }

    private int playImage() {
        // The shadow records which drawable resource the button's image came from, so the play and
        // pause states can be compared.
        return shadowOf(((ImageView) widget.findViewById(R.id.ibt_play)).getDrawable()).getCreatedFromResId();
    }
}
