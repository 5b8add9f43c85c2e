/*
 * Bound Android service that owns the MediaPlayer and the PlaybackServiceImpl engine and returns
 * that engine as its binder. onCreate obtains a player from MediaPlayerGenerator, builds the
 * engine around it and registers the engine as the completion listener so finished tracks advance.
 * Binding returns the engine, and unbinding leaves the foreground state and releases the engine's
 * player. The engine asks for foreground status through the ForegroundCallback field.
 */
package com.sellanor.ryan.mini_player.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.sellanor.ryan.mini_player.MediaPlayerGenerator;

public class PlaybackService extends Service {
    /**
     * Lets the engine promote this service to the foreground each time playback starts, without
     * holding a reference to the service.
     */
    private ForegroundCallback callback = new ServiceForegroundNotifier(this);

    private PlaybackServiceImpl player;
    private MediaPlayer mediaPlayer;
    /**
     * Package-visible so ServiceForegroundNotifier can store the notification it builds here.
     */
    Notification notification;

    /**
     * Builds the engine lazily and only once; later calls return the same instance even if
     * mediaPlayer has since been replaced.
     */
    private PlaybackServiceImpl getPlayer() {
        if (player == null) {
            player = new PlaybackServiceImpl(this, mediaPlayer);
            player.setCallback(callback);
        }
        return player;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("PlaybackService", "onBind: " + intent.getAction());
        // onUnbind clears this field, so a client that binds again gets a fresh player from the
        // generator here.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayerGenerator.getPlayer(player);
            Log.e("MediaPlayer", "recreate: " + mediaPlayer);
        }
        return getPlayer();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("PlaybackService", "onCreate");
        mediaPlayer = MediaPlayerGenerator.getPlayer(null);
        Log.d("MediaPlayer", "" + mediaPlayer);
        player = getPlayer();
        // Runs after getPlayer so the listener is the engine that was just built; track advance on
        // completion depends on it.
        mediaPlayer.setOnCompletionListener(player);
    }

    @Override
    public void onDestroy() {
        Log.d("PlaybackService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("PlaybackService", "onUnbind: " + intent.getAction());
        // Removes the notification that startForeground showed, along with foreground status.
        stopForeground(true);
        // Clears the service's reference; the engine's own reference is dropped by its release
        // call on the next line.
        mediaPlayer = null;
        player.release();
        return super.onUnbind(intent);
    }
}
