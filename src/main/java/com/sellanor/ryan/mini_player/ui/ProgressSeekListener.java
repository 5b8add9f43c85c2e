/*
 * Turns user drags on the progress bar into seeks within the current song. Only changes with
 * fromUser set are acted on, so the setProgress calls made by the refresh tick in PlaybackHandler
 * do not seek.
 */
package com.sellanor.ryan.mini_player.ui;

import android.os.RemoteException;
import android.util.Log;
import android.widget.SeekBar;

import com.sellanor.ryan.mini_player.model.PlayList;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MiniPlayerActivity activity;

    ProgressSeekListener(MiniPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int currentPosition;
            PlayList currentPlayList = null;
            try {
                currentPlayList = activity.playbackManager.getCurrentPlayList();
            } catch (RemoteException e) {
                Log.e("MiniPlayerActivity", "RemoteException", e);
            }
            if (activity.playbackManager != null && currentPlayList != null) {
                try {
                    // The position is progress times duration over the bar's max: progress 50 of
                    // max 100 on a 200000 duration gives 100000.
                    currentPosition = (progress * currentPlayList.getCurrentSong().duration)
                            / seekBar.getMax();
                    activity.playbackManager.seek(currentPosition);
                } catch (RemoteException e) {
                    Log.e("MiniPlayerActivity", "RemoteException", e);
                }
            } else {
                Log.e("MiniPlayerActivity", "play list is null");
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
