/*
 * The now-playing screen: transport buttons, favorite toggle, play-mode cycling, volume dialog,
 * seek bar and album art. Button presses do not drive playback directly; they post Message codes
 * to playbackHandler, which talks to the shared PlaybackManager. onCreate binds the play service
 * and then starts progress tracking through a TrackingRunnable posted on the same handler. onStop
 * and onDestroy stop tracking by cancelling progressTimer and clearing isTracking. Play mode is
 * persisted in PlayModeStore, and favorites are written to PlayerDatabase under the "my favorite"
 * playlist name.
 */
package com.sellanor.ryan.mini_player.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanor.ryan.mini_player.PlayMode;
import com.sellanor.ryan.mini_player.PlaybackManager;
import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.model.PlayerDatabase;
import com.sellanor.ryan.mini_player.model.Song;
import com.sellanor.ryan.mini_player.storage.PlayModeStore;

import java.util.Timer;

public class MiniPlayerActivity extends Activity {

    PlaybackManager playbackManager;
    private PlayerDatabase playListDatabase;
    private PlayModeStore playModeStore;


    /**
     * Timer behind progress updates; stopTrackingPlayback cancels it and sets it to null.
     */
    Timer progressTimer;
    /**
     * Guards startTrackingPlayback so a second call does not queue another tracking runnable.
     */
    boolean isTracking;
    ImageButton playButton;
    ImageButton favoriteButton;
    private ImageButton playModeButton;

    TextView playingProgressText;
    TextView durationText;
    TextView songNameText;
    TextView albumText;
    TextView artistText;
    SeekBar progressBar;
    ImageView albumArt;
    VolumeDialog volumeDialog;
    AudioManager audioManager;
    Animation rotateAnimation;

    boolean isRotating;

    private SeekBar.OnSeekBarChangeListener volumeListener = new VolumeSeekListener(this);
    private SeekBar.OnSeekBarChangeListener progressListener = new ProgressSeekListener(this);

    /**
     * Every transport button and the volume-dialog hide step go through this handler.
     */
    Handler playbackHandler = new PlaybackHandler(this);

    /**
     * Queues the tracking runnable with zero delay instead of running it here, so it runs on a
     * later pass of the handler's message loop.
     */
    final void startTrackingPlayback(){
        Log.d("MiniPlayer","startTrackingPlayback" + playbackManager);
        if(isTracking) return;

        playbackHandler.postDelayed(new TrackingRunnable(this), 0);
    }


    /**
     * Only resets isTracking when a timer exists; with progressTimer null the call changes
     * nothing, so the onStop-then-onDestroy double call is harmless.
     */
    private void stopTrackingPlayback(){
        Log.d("MiniPlayer","stopTrackingPlayingback" +playbackManager);
        if(progressTimer != null){
            progressTimer.cancel();
            progressTimer = null;
            isTracking = false;
        }
    }

    /**
     * Advances the stored mode one step around the cycle LOOP_LIST, LIST_ONCE, LOOP_SINGLE,
     * SHUFFLE and back, writing the next mode's string key, showing its toast and setting its
     * icon.
     */
    private void switchPlayMode(){
        PlayMode current = playModeStore.getPlayMode();
        switch (current){
            case LOOP_LIST:
                playModeStore.setPlayMode("list_once");
                Toast.makeText(this,R.string.play_mode_list_once,Toast.LENGTH_SHORT).show();
                playModeButton.setBackgroundResource(R.drawable.play_mode_list_once);
                break;
            case LIST_ONCE:
                playModeStore.setPlayMode("loop_single");
                Toast.makeText(this,R.string.play_mode_loop_single,Toast.LENGTH_SHORT).show();
                playModeButton.setBackgroundResource(R.drawable.play_mode_single);
                break;
            case LOOP_SINGLE:
                playModeStore.setPlayMode("shuffle");
                Toast.makeText(this,R.string.play_mode_shuffle,Toast.LENGTH_SHORT).show();
                playModeButton.setBackgroundResource(R.drawable.play_mode_shuffle);
                break;
            case SHUFFLE:
                playModeStore.setPlayMode("loop_list");
                Toast.makeText(this,R.string.play_mode_loop_list,Toast.LENGTH_SHORT).show();
                playModeButton.setBackgroundResource(R.drawable.play_mode_loop_list);
                break;
        }
    }

    /**
     * Sets the button icon to match the stored mode without changing it; onCreate calls it so the
     * icon is right before any press.
     */
    private void refreshPlayModeIcon(){
        PlayMode current = playModeStore.getPlayMode();
        switch (current){
            case LOOP_LIST:
                playModeButton.setBackgroundResource(R.drawable.play_mode_loop_list);
                break;
            case LIST_ONCE:
                playModeButton.setBackgroundResource(R.drawable.play_mode_list_once);
                break;
            case LOOP_SINGLE:
                playModeButton.setBackgroundResource(R.drawable.play_mode_single);
                break;
            case SHUFFLE:
                playModeButton.setBackgroundResource(R.drawable.play_mode_shuffle);
                break;
        }
    }


    /**
     * A fresh Message is built each click; the play button sends 3 while playing and 0 otherwise,
     * previous sends 1, next sends 2, and the handler interprets the codes.
     */
    public void onClick(View view){
        Message msg = new Message();
        switch (view.getId()){
            case R.id.ibt_play:
                try {
                    if(playbackManager.isPlaying()){
                        msg.what = 3;
                    }else{
                        msg.what = 0;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                playbackHandler.sendMessage(msg);
                break;
            case R.id.ibt_play_last:
                msg.what = 1;
                playbackHandler.sendMessage(msg);
                break;
            case R.id.ibt_play_next:
                msg.what = 2;
                playbackHandler.sendMessage(msg);
                break;
            case R.id.ibt_volumn_control:
                // Volume values come from the music stream, the same stream setVolumeControlStream
                // routes the hardware keys to.
                int current = audioManager.getStreamVolume(
                        AudioManager.STREAM_MUSIC);

                int max = audioManager.getStreamMaxVolume(
                        AudioManager.STREAM_MUSIC);

                // A new dialog is built on every press with the current and maximum volume, so the
                // slider opens at the live level.
                volumeDialog = new VolumeDialog(this,true,volumeListener,max,current);

                if(!volumeDialog.isShowing()){
                    volumeDialog.show();
                    // Schedules the dialog's hide 3000 ms after it is shown.
                    playbackHandler.postDelayed(new HideVolumeRunnable(this),3000);
                }
                break;
            case R.id.ibt_set_as_favor:
                try {
                    Song currentSong = playbackManager.getPlayList().getCurrentSong();
                    // Flips the in-memory flag first, then updates the icon and the database, and
                    // finally passes the new flag to the manager so its copy of the current song
                    // agrees.
                    if(currentSong.favorite){
                        currentSong.favorite = false;
                        favoriteButton.setBackgroundResource(R.drawable.not_favorite);
                        // Un-favoriting deletes by song id, while favoriting saves into the
                        // playlist named by play_list_my_favorite.
                        playListDatabase.deleteSong(currentSong.id);
                    }else{
                        currentSong.favorite = true;
                        favoriteButton.setBackgroundResource(R.drawable.is_favorite);
                        playListDatabase.saveSongToNamedPlayList(currentSong,getResources().getString(R.string.play_list_my_favorite));
                    }
                    playbackManager.setCurrentSongFlag(currentSong.favorite);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (NullPointerException ex){
                    // no current song
                }
                break;
            case R.id.ibt_play_mode:
                switchPlayMode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_music);
        // Volume buttons pressed while this screen is in front adjust music volume, not the
        // ringer.
        audioManager = (AudioManager)
                getSystemService(Context.AUDIO_SERVICE);
        this.setVolumeControlStream(
                AudioManager.STREAM_MUSIC);


        playButton = (ImageButton)findViewById(R.id.ibt_play);
        playingProgressText = (TextView)findViewById(R.id.tv_playing_progress);
        durationText = (TextView)findViewById(R.id.tv_duration);
        songNameText = (TextView)findViewById(R.id.tv_song_name);
        artistText = (TextView)findViewById(R.id.tv_song_artist);
        albumText = (TextView) findViewById(R.id.tv_song_album);
        progressBar = (SeekBar)findViewById(R.id.skb_progress);
        favoriteButton = (ImageButton)findViewById(R.id.ibt_set_as_favor);
        playModeButton = (ImageButton)findViewById(R.id.ibt_play_mode);
        albumArt = (ImageView)findViewById(R.id.img_album);

        // The seek bar listener is attached before the manager is fetched; it holds this activity
        // to reach playbackManager later.
        progressBar.setOnSeekBarChangeListener(progressListener);
        playbackManager = PlaybackManager.getInstance(getApplicationContext());

        playListDatabase = PlayerDatabase.getInstance(this);
        playModeStore = PlayModeStore.getInstance(this);

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.roate_circle);

        refreshPlayModeIcon();

        // The service is bound before tracking starts, so the tracking runnable has a service to
        // query.
        playbackManager.bindPlayService();

        startTrackingPlayback();

    }


    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Tracking is stopped here as well as in onStop, so the timer is released whichever comes
        // first.
        stopTrackingPlayback();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }


    @Override
    protected void onStop(){
        super.onStop();
        // Leaving the screen stops progress updates; onCreate is the only method here that starts
        // tracking again.
        stopTrackingPlayback();
    }
}
