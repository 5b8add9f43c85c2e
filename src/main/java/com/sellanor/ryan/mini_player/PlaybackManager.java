/*
 * Process-wide front end to the playback service: calls go over the IPlaybackService interface
 * once PlaybackServiceConnection has filled in service and serviceBound after bindPlayService.
 * Until then, and after unbinding, calls that need the service do nothing or return false, 0 or
 * null. A PlayList is cached here; before play, previous or next it is pushed to the service if
 * the service holds none, otherwise the service's list replaces the cache. A started flag, set
 * once playback is requested, gates isPlaying and getPosition.
 */
package com.sellanor.ryan.mini_player;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import com.sellanor.ryan.mini_player.model.PlayList;
import com.sellanor.ryan.mini_player.service.IPlaybackService;

public class PlaybackManager {
    /**
     * One connection object is reused, so unbindService receives the same instance that
     * bindService was given.
     */
    private ServiceConnection connection = new PlaybackServiceConnection(this);

    /**
     * Package-private so PlaybackServiceConnection can set and clear it; null until the connection
     * is made.
     */
    IPlaybackService service;

    private PlayList playList;

    boolean serviceBound;

    private boolean started;

    private static PlaybackManager instance;

    private Context context;

    private PlaybackManager(Context context) {
        if(context == null) {
            throw new RuntimeException("Context can't be null.");
        }
        this.context = context;
    }

    /**
     * The first context passed is kept for the process; later arguments are ignored.
     */
    public static synchronized PlaybackManager getInstance(Context context) {
        if(instance == null) {
            instance = new PlaybackManager(context);
            Log.d("MiniPlayer", "Initantiate MediaPlayer");
        }

        return instance;
    }

    public void seek(int pos) throws RemoteException {
        if(service != null) {
            service.seekTo(pos);
        }
    }

    public void setPlayList(PlayList list) throws RemoteException {
        if(service != null) {
            service.setPlayList(list);
        }
    }

    public void setCurrentSongFlag(boolean flag) throws RemoteException {
        if(service != null) {
            service.setCurrentSongFlag(flag);
        }
    }

    public boolean bindPlayService() {
        // Returns only whether the bind request was accepted; service stays null until
        // onServiceConnected runs later, and BIND_AUTO_CREATE starts the service if it is not
        // running.
        return context.bindService(new Intent("com.sellanor.ryan.mini_player.action.ACTION_LAUNCH_MUSIC_SERVICE").setPackage(context.getPackageName()), connection, Context.BIND_AUTO_CREATE);
    }

    public boolean unbindPlayService() {
        boolean success = false;

        Log.d("MiniPlayer", "Service Binded: " + serviceBound);
        // Skipped unless a connection is recorded; on failure the exception is logged and false is
        // returned, with the fields left as they were.
        if(context != null && serviceBound) {
            try {
                context.unbindService(connection);
                serviceBound = false;
                service = null;
                success = true;
            } catch(Exception e) {
                Log.e("MiniPlayer", "doUnbindPlayService", e);
            }
        }

        return success;
    }

    public boolean isServiceBound() {
        return serviceBound;
    }

    public PlayList getPlayList() throws RemoteException {
        // A cached list wins; otherwise the service's list is fetched and cached, and null is
        // returned while neither exists.
        if(playList == null) {
            playList = getCurrentPlayList();
            if(playList == null) {
                return null;
            }
        }
        return playList;
    }

    public boolean start() throws RemoteException {
        boolean isStarted = false;

        // With no cached list, fetch one; otherwise refresh the cache from the service when it has
        // a list, and keep the local one when it has none.
        if(playList == null) {
            playList = getPlayList();
            Log.w("MiniPlayer", "list-" + playList);
        } else if(getCurrentPlayList() == null) {
        } else if(getCurrentPlayList() != null) {
            playList = getCurrentPlayList();
        }

        if(service != null && playList != null) {
            // The service has no list yet, so the cached one is sent before play.
            if(getCurrentPlayList() == null) {
                setPlayList(playList);
            }

            isStarted = service.play();

            // started becomes true only on the first play that reports success.
            if(!started && isStarted) {
                started = true;
            }
        }

        return isStarted;
    }

    public void playLast() throws RemoteException {
        if(playList == null) {
            playList = getPlayList();
        } else if(getCurrentPlayList() != null) {
            playList = getCurrentPlayList();
        }

        if(service != null && playList != null) {
            if(getCurrentPlayList() == null) {
                setPlayList(playList);
            }

            service.playPrevious();
            // Here started is set after any call that reaches the service, with no success check.
            if(!started) {
                started = true;
            }
        }
    }

    public void playNext() throws RemoteException {
        if(playList == null) {
            playList = getPlayList();
        } else if(getCurrentPlayList() != null) {
            playList = getCurrentPlayList();
        }

        if(service != null && playList != null) {
            if(getCurrentPlayList() == null) {
                setPlayList(playList);
            }

            service.playNext();
            if(!started) {
                started = true;
            }
        }
    }

    public boolean isPlaying() throws RemoteException {
        // Reports false until a playback request has set started, even if the service is playing.
        return service != null && started ? service.isPlaying() : false;
    }

    public boolean isPaused() throws RemoteException {
        return service != null ? service.isPaused() : false;
    }

    public boolean isActive() {
        boolean isActive = false;
        try {
            // A RemoteException from either query is printed and counts as inactive.
            if(isPaused() || isPlaying()) {
                isActive = true;
            }
        } catch(RemoteException e) {
            e.printStackTrace();
        }

        return isActive;
    }

    public PlayList getCurrentPlayList() throws RemoteException {
       return service != null ? service.getPlayList() : null;
    }

    public int getPosition() throws RemoteException {
        // Returns 0 unless the service is connected, bound and started.
        return service != null && started && serviceBound ? service.getPosition() : 0;
    }

    public void pause() throws RemoteException {
        if(service != null) {
            service.pause();
        }
    }
}
