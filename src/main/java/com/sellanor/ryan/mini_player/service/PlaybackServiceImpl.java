/*
 * Playback engine that runs in the service process and drives a MediaPlayer over a PlayList.
 * Binder calls arrive through the PlaybackServiceStub superclass, and track ends arrive through
 * onCompletion. Two flags carry the state: paused decides whether the next start resumes the
 * loaded track or loads the playlist's current song again, and started decides whether the player
 * must be reset before a new data source is set. Track changes reread the play mode from
 * PlayModeStore, move playList.currentIndex and then call startPlayback, which also asks the
 * callback to show the foreground notification.
 */
package com.sellanor.ryan.mini_player.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.sellanor.ryan.mini_player.MediaPlayerGenerator;
import com.sellanor.ryan.mini_player.PlayMode;
import com.sellanor.ryan.mini_player.model.PlayList;
import com.sellanor.ryan.mini_player.model.Song;
import com.sellanor.ryan.mini_player.storage.PlayModeStore;

import java.io.IOException;
import java.util.Random;

public class PlaybackServiceImpl extends PlaybackServiceStub implements MediaPlayer.OnCompletionListener{
    private Context context;

    private MediaPlayer mediaPlayer;

            /**
             * True after pause or stop while a track is still loaded; a start then resumes instead
             * of reloading, and setPlayList, track changes and release clear it.
             */
            private boolean paused;

            private PlayList playList;
    private PlayMode playMode = PlayMode.LOOP_LIST;

    /**
     * Set only once a start has been seen to play; later loads reset the player first, and
     * isPlaying reports false until it is set.
     */
    private boolean started;

            /**
             * Set by PlaybackService through setCallback; when null, playback runs without a
             * foreground notification.
             */
            private ForegroundCallback callback;

            public PlaybackServiceImpl(Context context, MediaPlayer mediaPlayer) {
                this.context = context;
                this.mediaPlayer = mediaPlayer;
            }

    /**
     * Returns false only when no player is held and MediaPlayerGenerator also returns none;
     * callers skip the player in that case.
     */
    private boolean ensurePlayer() {
        if (this.mediaPlayer == null) {
            Log.e("PlaybackServiceImpl", "MediaPlayer instance is null!!!");
            this.mediaPlayer = MediaPlayerGenerator.getPlayer(this);
            Log.e("MediaPlayer", "checkPlayerNotNull " + this.mediaPlayer);
            if (this.mediaPlayer == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the stored mode on every track change, so a mode chosen elsewhere applies from the
     * next next, previous or completion.
     */
    private void loadPlayMode() {
        this.playMode = PlayModeStore.getInstance(this.context).getPlayMode();
    }

    /**
     * Synchronized because binder threads and the completion callback can both start playback. A
     * resume only calls start. Otherwise it loads the current song: set the data source, prepare
     * synchronously, seek to any saved position, then start. It returns false when there is no
     * song, when the path is rejected or unreadable, or when prepare fails.
     */
    private synchronized boolean startPlayback() {
        Log.w("PlaybackServiceImpl", "play music");

        // A release on unbind leaves no player; a client that binds again still plays.
        ensurePlayer();

        if (callback != null) {
            callback.showNotification();
        }

        // Resumes from where pause or stop left the loaded track, without touching the data
        // source.
        if (this.paused) {
            this.mediaPlayer.start();
            this.paused = false;
        } else {
            if (this.started) {
                //播放新歌前重置
                this.mediaPlayer.reset();
            }

            // Read after the reset, so a null song leaves the player reset and nothing loaded.
            Song song = this.playList.getCurrentSong();

            if (song == null) {
                Log.e("PlaybackServiceImpl", "the song to be playing is null!!!");
                return false;
            }

            try {
                Log.d("PlaybackServiceImpl", "path: " + song.filePath);
                this.mediaPlayer.setDataSource(song.filePath);
            } catch (IllegalStateException stateException) {
                // A player in the wrong state is reset and the source is set once more; failures
                // of this retry are only printed, and prepare below then decides the result.
                mediaPlayer.reset();
                try {
                    this.mediaPlayer.setDataSource(song.filePath);
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (IllegalArgumentException argumentException) {
                Log.e("PlaybackServiceImpl", "IllegalArgumentException", argumentException);
                return false;
            } catch (IOException ioException) {
                Log.e("PlaybackServiceImpl", "IOException", ioException);
                return false;
            }

            try {
                // Synchronous prepare, so the track is ready for seekTo and start on the next
                // lines; it blocks the calling thread while the file is opened.
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // Resumes a song at its saved offset, in the unit MediaPlayer.seekTo takes; an offset
            // of 0 starts from the beginning.
            if (song.position != 0) {
                mediaPlayer.seekTo(song.position);
            }

            this.mediaPlayer.start();
            this.paused = false;
            // started stays false if start did not actually begin playback, which keeps isPlaying
            // false.
            if (this.mediaPlayer.isPlaying()) {
                this.started = true;
            }

        }

        return true;
    }

    /**
     * Manual next. The index is incremented in place first, then the list modes wrap past the end:
     * with 3 songs, index 2 becomes 3 and then 0. Unlike onCompletion, LOOP_SINGLE also moves on
     * here. SHUFFLE picks any index in [0, size), which can be the current one.
     */
    public void playNext() {
        loadPlayMode();

        if (playList != null) {
            int newIndex = ++playList.currentIndex;
            switch (playMode) {
                case LOOP_LIST:
                case LIST_ONCE:
                case LOOP_SINGLE:
                    if (newIndex >= playList.songs.size()) {
                        newIndex = 0;
                    }
                    break;
                case SHUFFLE:
                    newIndex = new Random().nextInt(playList.songs.size());
                    break;
                default:
                    break;
            }


            playList.currentIndex = newIndex;
            // Forces startPlayback to load the new song rather than resume the paused one.
            paused = false;
            startPlayback();
        } else {
            Log.e("PlaybackServiceImpl", "playlist can't be null.");
        }
    }

    @Override
    public void seekTo(final int time) {
        if (ensurePlayer()) {
            try {
                mediaPlayer.seekTo(time);
            } catch (Exception e) {
                Log.e("PlaybackServiceImpl", "seekTo(int) Error", e);
            }
        }
    }

    @Override
    public void setPlayList(final PlayList playList) {
        this.playList = playList;
        Log.d("MiniPlayer", "mPlayList: " + this.playList);

        // A new list means the loaded track no longer matches, so the next play loads its current
        // song.
        this.paused = false;
    }

    public void setCallback(ForegroundCallback callback) {
        this.callback = callback;
    }

    /**
     * Marks the current song of the held playlist as favorite or not; nothing happens without a
     * player or playlist.
     */
    @Override
    public void setCurrentSongFlag(boolean flag) {
        if (ensurePlayer() && playList != null) {
            playList.getCurrentSong().favorite = flag;
        }
    }

    public void playPrevious() {
        loadPlayMode();

        if (this.playList != null) {
            // With 3 songs, index 0 becomes -1 and then wraps to 2 in the list modes.
            int newIndex = --playList.currentIndex;
            switch (playMode) {
                case LOOP_LIST:
                case LIST_ONCE:
                case LOOP_SINGLE:
                    if (newIndex < 0) {
                        newIndex = playList.songs.size() - 1;
                    }
                    break;
                case SHUFFLE:
                    newIndex = new Random().nextInt(playList.songs.size());
                    break;
                default:
                    break;
            }


            playList.currentIndex = newIndex;
            paused = false;
            startPlayback();
        } else {
            Log.e("PlaybackServiceImpl", "playlist can't be null.");
        }
    }

    /**
     * Returns startPlayback's result, or false when no playlist has been set.
     */
    public boolean play() {
        boolean suc = false;
        if (playList != null) {
            suc = startPlayback();
        } else {
            Log.e("PlaybackServiceImpl", "playlist can't be null.");
        }
        return suc;
    }

    public int getPosition() {
        int result = 0;
        // Reads the position only while a track is loaded and paused or playing; otherwise it
        // reports 0.
        if (this.ensurePlayer() && (this.paused || this.isPlaying())) {
            result = this.mediaPlayer.getCurrentPosition();
        }

        return result;
    }

    public boolean isPlaying() {
        boolean playing = false;
        if (this.ensurePlayer()) {
            try {
                // An IllegalStateException from the player is reported as not playing instead of
                // reaching the binder caller.
                if (this.started && this.mediaPlayer.isPlaying()) {
                    playing = true;
                }
            } catch (IllegalStateException stateException) {
                playing = false;
            }
        }

        return playing;
    }

    public boolean isPaused() {
        return ensurePlayer() ? this.paused : false;
    }

    public PlayList getPlayList() {
        return this.playList;
    }

    public void pause() {
        // Pausing something that is not playing leaves paused false, so the next play reloads the
        // current song.
        if (this.ensurePlayer() && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.paused = true;
        }

    }

    public void stop() {
        if (this.ensurePlayer()) {
            // Rewinds and pauses instead of stopping the player, so the track stays prepared and
            // the next play resumes it from 0.
            this.mediaPlayer.seekTo(0);
            this.mediaPlayer.pause();
            this.paused = true;
        }

    }

    public void release() {
        Log.d("MiniPlayer", "Service release: " + mediaPlayer);
        // If no player is held, ensurePlayer first asks the generator for one, which is then
        // released here.
        if (ensurePlayer()) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // nothing is loaded any more, so the next play loads the current song
        this.paused = false;

        MediaPlayerGenerator.releasePlayer();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        loadPlayMode();

        int newIndex = playList.currentIndex;
        switch (playMode) {
            case LOOP_LIST:
                if (newIndex >= playList.songs.size() - 1) {
                    newIndex = 0;
                } else {
                    ++newIndex;
                }
                break;
            case LIST_ONCE:
                if (newIndex >= playList.songs.size() - 1) {
                    // With 4 songs, index 3 ends the list: stop rewinds and pauses, and a later
                    // play resumes that last song from 0.
                    stop();
                    return;
                } else {
                    ++newIndex;
                }
                break;
            case LOOP_SINGLE:
                break;
            case SHUFFLE:
                newIndex = new Random().nextInt(playList.songs.size());
                break;
        }

        playList.currentIndex = newIndex;
        startPlayback();
    }
}
