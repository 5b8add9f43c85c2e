/*
 * Lazily builds one shared MediaPlayer and hands the same instance to every caller until it is
 * released. After releasePlayer, the next getPlayer call builds a fresh player.
 */
package com.sellanor.ryan.mini_player;

import android.media.MediaPlayer;
import android.util.Log;

public class MediaPlayerGenerator {
    private static MediaPlayer player;

    /**
     * The listener is used only when the player is created; while a player is cached, the argument
     * is ignored.
     */
    public static synchronized MediaPlayer getPlayer(MediaPlayer.OnCompletionListener listener) {
        if(player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(listener);

            //设置MediaPlayer的各种监听器
            player.setOnErrorListener(new PlayerErrorListener());
            player.setOnPreparedListener(new PlayerPreparedListener());
        }

        return player;
    }

    public static void releasePlayer() {
        Log.w("MiniPlayer", "generator: " + player);
        if(player != null) {
            player.release();
        }
        player = null;
    }
}
