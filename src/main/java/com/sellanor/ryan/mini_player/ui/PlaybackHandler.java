/*
 * Runs playback commands and the once-a-second UI refresh on the handler's thread for
 * MiniPlayerActivity. Every message first fetches the current play list from playbackManager; if
 * that list is null or has no songs, a toast reports it and nothing else happens. Otherwise codes
 * 0 to 3 forward start, previous, next and pause to playbackManager, and codes 0 to 2 also update
 * the duration text. Code 4 reads position and state to redraw progress, play button, rotation and
 * song details. After the switch startTrackingPlayback is called, except when start fails and the
 * method returns early.
 */
package com.sellanor.ryan.mini_player.ui;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.media.TimeFormatter;
import com.sellanor.ryan.mini_player.model.PlayList;
import com.sellanor.ryan.mini_player.model.Song;

/**
 * Message codes: 0 start, 1 previous, 2 next, 3 pause, 4 refresh the playing UI. Code 4 is posted once
 * per second by ProgressTimerTask.
 */
class PlaybackHandler extends Handler {

    final MiniPlayerActivity activity;

    PlaybackHandler(MiniPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.d("MiniPlayer", "Player Handler: " + String.valueOf(activity.playbackManager));
        PlayList currentPlayList = null;
        // A RemoteException here leaves currentPlayList null, which leads to the empty-list toast
        // below.
        try {
            currentPlayList = activity.playbackManager.getCurrentPlayList();
        } catch (RemoteException e) {
            Log.e("MiniPlayerActivity", "RemoteException", e);
        }
        // The check comes before the switch, so commands and refresh ticks alike are dropped while
        // the list is empty.
        if ((currentPlayList != null) && (currentPlayList.songs.size() != 0)) {
            switch (msg.what) {
                case 0:
                    try {
                        // A false from start logs and returns before startTrackingPlayback is
                        // reached.
                        if (!activity.playbackManager.start()) {
                            Log.e("MiniPlayerActivity",
                                    "play failed!");
                            return;
                        }
                        activity.durationText.setText(TimeFormatter
                                .formatTime(currentPlayList
                                        .getCurrentSong().duration));
                    } catch (RemoteException e) {
                        Log.e("MiniPlayerActivity",
                                "RemoteException", e);
                    }
                    break;
                case 1:
                    try {
                        activity.playbackManager.playLast();
                        activity.durationText.setText(TimeFormatter.formatTime(currentPlayList
                                .getCurrentSong().duration));
                    } catch (RemoteException e) {
                        Log.e("MiniPlayerActivity",
                                "RemoteException", e);
                    }
                    break;
                case 2:
                    try {
                        activity.playbackManager.playNext();
                        activity.durationText.setText(TimeFormatter.formatTime(currentPlayList
                                .getCurrentSong().duration));
                    } catch (RemoteException e) {
                        Log.e("MiniPlayerActivity",
                                "RemoteException", e);
                    }
                    break;
                case 3:
                    try {
                        activity.playbackManager.pause();
                    } catch (RemoteException e) {
                        Log.e("MiniPlayerActivity",
                                "RemoteException", e);
                    }
                    break;
                case 4:
                    // When playbackManager is not active, only the play button is reset to its
                    // play image.
                    if (activity.playbackManager.isActive()) {
                        Song currentSong = currentPlayList
                                .getCurrentSong();
                        try {
                            int currentPosition = activity.playbackManager.getPosition();
                            activity.playingProgressText.setText(TimeFormatter.formatTime(
                                    currentPosition));
                            // Progress scales the position to the bar: with max 100, position
                            // 30000 and duration 120000, 100 * 30000 / 120000 gives 25. The zero
                            // check skips the division for a song with no duration.
                            if (currentPlayList
                                    .getCurrentSong().duration != 0) {
                                activity.progressBar.setProgress(activity.progressBar.getMax()
                                        * currentPosition
                                        / currentPlayList.getCurrentSong().duration);
                            }
                            // The button shows the stop image while playing and the play image
                            // otherwise.
                            if (activity.playbackManager.isPlaying()) {
                                activity.playButton
                                        .setBackgroundResource(R.drawable.selector_stop);
                            } else {
                                activity.playButton
                                        .setBackgroundResource(R.drawable.selector_play);
                            }

                            // isRotating records whether the album-art rotation is running. The
                            // animation is started or cancelled only when the playing state
                            // changes, not on every tick.
                            if (activity.playbackManager.isPlaying()
                                    && !activity.isRotating) {
                                // reset rewinds the animation before it is restarted on the album
                                // art, and setting isRotating keeps later ticks from restarting
                                // it.
                                activity.rotateAnimation.reset();
                                activity.albumArt
                                        .startAnimation(activity.rotateAnimation);
                                activity.isRotating = true;
                            }
                            if (!activity.playbackManager.isPlaying()
                                    && activity.isRotating) {
                                activity.rotateAnimation.cancel();
                                activity.isRotating = false;
                            }

                            // Duration, title, artist, album and favorite image are rewritten on
                            // every tick, so they follow a song change at the next tick.
                            activity.durationText.setText(TimeFormatter.formatTime(currentSong.duration));

                            activity.songNameText.setText(currentSong.title);
                            activity.artistText.setText(currentSong.artist);
                            activity.albumText.setText(currentSong.album);
                            if (currentSong.favorite) {
                            	activity.favoriteButton
                            			.setBackgroundResource(R.drawable.is_favorite);
                            } else {
                            	activity.favoriteButton
                            			.setBackgroundResource(R.drawable.not_favorite);
                            }
                        } catch (RemoteException e) {
                            // A RemoteException partway through leaves the remaining views as the
                            // previous tick set them.
                            e.printStackTrace();
                        }
                    } else {
                        activity.playButton
                                .setBackgroundResource(R.drawable.selector_play);
                    }
                    break;
            }
            activity.startTrackingPlayback();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.play_list_empty, Toast.LENGTH_LONG).show();
        }
    }
}
