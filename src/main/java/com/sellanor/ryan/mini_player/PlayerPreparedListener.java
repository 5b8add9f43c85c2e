/*
 * Prepared-event listener with an empty callback body, so finishing preparation triggers nothing
 * here.
 */
package com.sellanor.ryan.mini_player;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }
}
