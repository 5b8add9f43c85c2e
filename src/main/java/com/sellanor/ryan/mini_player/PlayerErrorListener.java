package com.sellanor.ryan.mini_player;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e("MediaPlayerGenerator", "mediaPlayer.setOnErrorListener onError! what: " + what + " extra: " + extra);
        // reset, not release: the player stays cached in MediaPlayerGenerator and plays on
        mediaPlayer.reset();
        // Returning false makes MediaPlayer also call the completion listener for this error.
        return false;
    }
}
