/*
 * Drives a home-screen widget that shows the current song title, a progress bar and a play/pause
 * button, and turns its button clicks into playback commands. A repeating alarm starts when the
 * first widget is added and is cancelled when the last is removed; it broadcasts an update action
 * each second. onReceive routes that action to updateWidget for every widget id, and routes the
 * three button actions to handlePlaybackAction, which calls the shared PlaybackManager. Each full
 * layout update attaches the click intents again, since a new RemoteViews carries none of the
 * earlier ones.
 */
package com.sellanor.ryan.mini_player.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import com.sellanor.ryan.mini_player.PlaybackManager;
import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.model.PlayList;
import com.sellanor.ryan.mini_player.model.Song;
import com.sellanor.ryan.mini_player.ui.SwipeTabActivity;

public class MiniPlayerWidgetProvider extends AppWidgetProvider
{
    /**
     * startUpdates and stopUpdates both build this same broadcast with request code 0, so
     * stopUpdates can match and cancel the alarm that startUpdates set.
     */
    private PendingIntent createUpdatePendingIntent(Context context)
    {
        Intent updateIntent = new Intent("com.example.miniplayer.action.APP_WIDGET_UPDATE");

        return PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Handle playback intent.
     *
     * @param context the context
     * @param action the action
     */
    private void handlePlaybackAction(Context context, int action)
    {
        PlaybackManager playbackManager = PlaybackManager.getInstance(context.getApplicationContext());
        Log.d("MiniPlayer", "Widget: " + playbackManager);

        // Commands are sent only while the playback service is bound; otherwise the click is
        // dropped without any feedback.
        if(playbackManager.isServiceBound())
        {
            switch(action)
            {
                // Choosing between pause and start from the current playing state lets one button
                // serve as both play and pause.
                case 1: // Play or pause
                    try
                    {
                        if(playbackManager.isPlaying())
                        {
                            playbackManager.pause();
                        }
                        else
                        {
                            playbackManager.start();
                        }
                    }
                    catch(RemoteException e)
                    {
                        // A failed remote call is only printed, and the widget shows the real
                        // state again on the next update tick.
                        e.printStackTrace();
                    }

                    break;
                case 2: // Play last
                    try
                    {
                        playbackManager.playLast();
                    }
                    catch(RemoteException e)
                    {
                        e.printStackTrace();
                    }

                    break;
                case 3: // Play next
                    try
                    {
                        playbackManager.playNext();
                    }
                    catch(RemoteException e)
                    {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    /**
     * Update the specified widget with the current song, progress, play state and click intents.
     *
     * @param context the context
     * @param appWidgetManager the app widget manager
     * @param appWidgetId the app widget id
     */
    public static synchronized void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                                 int appWidgetId)
    {
        // The method is synchronized on the class, so refreshes for several widget ids never
        // interleave.
        PlaybackManager playbackManager = PlaybackManager.getInstance(context.getApplicationContext());
        Log.d("MiniPlayer", "updateAppWidget: " + playbackManager);

        if(playbackManager != null)
        {
            try
            {
                PlayList playList = playbackManager.getPlayList();

                // With no play list nothing is pushed, so the widget keeps whatever it showed
                // last.
                if(playList != null)
                {
                    Song currentSong = playList.getCurrentSong();

                    // Build the widget update
                    RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);
                    // A full update replaces the layout, so the click intents go with it again
                    setClickIntents(context, updateViews);

                    // Without a current song, the title and progress bar are not set and keep the
                    // layout's defaults.
                    if(currentSong != null)
                    {
                        updateViews.setTextViewText(R.id.tv_title, currentSong.title);

                        // The bar runs from 0 to 1000, and the zero-duration check keeps the
                        // division below from failing. For example, position 45000 with duration
                        // 180000 gives 45000*1000/180000 = 250, a quarter full.
                        if(currentSong.duration != 0 && playbackManager.isActive())
                        {
                            updateViews.setProgressBar(R.id.pb_progress,
                                                       1000, (playbackManager.getPosition() * 1000) / currentSong.duration,
                                                       false);
                        }
                        else
                        {
                            updateViews.setProgressBar(R.id.pb_progress, 1000, 0, false);
                        }
                    }

                    // The icon shows what a tap will do: pause while playing, play otherwise.
                    if(playbackManager.isPlaying())
                    {
                        updateViews.setImageViewResource(R.id.ibt_play, R.drawable.widget_pause_button);
                    }
                    else
                    {
                        updateViews.setImageViewResource(R.id.ibt_play, R.drawable.widget_play_button);
                    }

                    // Only this one widget id gets the new layout.
                    appWidgetManager.updateAppWidget(appWidgetId, updateViews);
                }
            }
            catch(RemoteException e)
            {
                // The update for this widget is skipped, and the next alarm tick tries again.
                Log.e("MiniPlayerWidgetProvider", "RemoteException Possible caused by IllegalState", e);
            }
        }
    }

    /**
     * Set the art and button click intents on a widget update.
     *
     * @param context the context
     * @param updateViews the widget update
     */
    private static void setClickIntents(Context context, RemoteViews updateViews)
    {
        updateViews.setOnClickPendingIntent(R.id.img_artist, createActivityPendingIntent(context));
        updateViews.setOnClickPendingIntent(R.id.ibt_play, createPlayPendingIntent(context));
        updateViews.setOnClickPendingIntent(R.id.ibt_play_last, createPlayLastPendingIntent(context));
        updateViews.setOnClickPendingIntent(R.id.ibt_play_next, createPlayNextPendingIntent(context));
    }

    /**
     * Create pending intent to open the main activity.
     *
     * @param context the application context
     * @return the pending intent
     */
    private static PendingIntent createActivityPendingIntent(Context context)
    {
        // Tapping the artist image opens SwipeTabActivity.
        Intent intent = new Intent(context, SwipeTabActivity.class);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * Create play last intent.
     *
     * @param context the application context
     * @return the pending intent
     */
    private static PendingIntent createPlayLastPendingIntent(Context context)
    {
        // This broadcast, like the play and play-next ones, comes back to onReceive, which matches
        // it by its action string.
        Intent intent = new Intent("com.example.miniplayer.action.APP_WIDGET_PLAY_LAST");
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Create play next intent.
     *
     * @param context the application context
     * @return the pending intent
     */
    private static PendingIntent createPlayNextPendingIntent(Context context)
    {
        Intent intent = new Intent("com.example.miniplayer.action.APP_WIDGET_PLAY_NEXT");
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Create play/pause intent.
     *
     * @param context the application context
     * @return the pending intent
     */
    private static PendingIntent createPlayPendingIntent(Context context)
    {
        Intent intent = new Intent("com.example.miniplayer.action.APP_WIDGET_PLAY");
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Start to refresh the widgets every second by a repeating alarm.
     *
     * @param context the application context
     */
    private void startUpdates(Context context)
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The ELAPSED_REALTIME alarm fires now and then every 1000 ms, but it does not wake a
        // sleeping device. Each firing sends the update broadcast that onReceive handles.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                                  SystemClock.elapsedRealtime(),
                                  1000,
                                  createUpdatePendingIntent(context));
    }

    /**
     * Stop the periodic widget refresh.
     *
     * @param context the application context
     */
    private void stopUpdates(Context context)
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // cancel removes the alarm whose PendingIntent equals this one, and
        // createUpdatePendingIntent rebuilds it with the same action and request code.
        alarmManager.cancel(createUpdatePendingIntent(context));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);
        // Deleting one widget does not stop the alarm; onDisabled stops it once no widget remains.
        Log.d("MiniPlayerWidgetProvider", "onDeleted");
    }

    @Override
    public void onDisabled(Context context)
    {
        // Stop updates when last widget is removed.
        stopUpdates(context);

        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
        Log.d("MiniPlayerWidgetProvider", "onEnabled");

        // Start updates only when first widget is installed.
        startUpdates(context.getApplicationContext());
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // super.onReceive dispatches the standard widget broadcasts to onUpdate, onEnabled,
        // onDisabled and onDeleted, and the checks below handle this widget's own actions.
        super.onReceive(context, intent);

        if("com.example.miniplayer.action.APP_WIDGET_UPDATE".equals(intent.getAction()))
        {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context.getPackageName(), getClass().getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

            // getAppWidgetIds gives an empty array when no widget is placed, so the loop then does
            // nothing.
            for(int appWidgetId : appWidgetIds)
            {
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }

        // The three button actions map to codes 1, 2 and 3 in handlePlaybackAction, and an intent
        // matches at most one of these checks.
        if("com.example.miniplayer.action.APP_WIDGET_PLAY".equals(intent.getAction()))
        {
            handlePlaybackAction(context, 1);
        }

        if("com.example.miniplayer.action.APP_WIDGET_PLAY_LAST".equals(intent.getAction()))
        {
            handlePlaybackAction(context, 2);
        }

        if("com.example.miniplayer.action.APP_WIDGET_PLAY_NEXT".equals(intent.getAction()))
        {
            handlePlaybackAction(context, 3);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // The layout sent here carries only the click intents. The title, progress and play icon
        // are filled in by the next alarm-driven updateWidget.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d("MiniPlayerWidgetProvider", "onUpdate");

        // Build the widget update
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);
        // Set click listener
        setClickIntents(context, updateViews);

        // Update the widgets
        appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
    }
}
