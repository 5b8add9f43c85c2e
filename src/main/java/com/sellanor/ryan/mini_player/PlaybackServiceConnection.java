/*
 * Turns the binder received on connect into the manager's service interface and marks it bound. On
 * disconnect it clears the bound flag, asks the held interface to release, then drops it.
 */
package com.sellanor.ryan.mini_player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.sellanor.ryan.mini_player.service.PlaybackServiceStub;

/**
 * Keeps the {@link PlaybackManager}'s playback service and bound state in sync
 * with the service connection.
 */
class PlaybackServiceConnection implements ServiceConnection {
    final PlaybackManager manager;

    PlaybackServiceConnection(PlaybackManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName compName, IBinder service) {
        Log.d("MiniPlayer", "ServiceConnection Connected. " + compName.toString());

        // asInterface may give null; serviceBound then keeps its previous value and an error is
        // logged.
        manager.service = PlaybackServiceStub.asInterface(service);
        if(manager.service != null) {
            manager.serviceBound = true;
        } else {
            Log.e("MiniPlayer", "PlaybackService can't be null! See ServiceConnection#onServiceConnected");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName compName) {
        // Cleared first, so unbindPlayService skips calling unbindService once the connection is
        // lost.
        manager.serviceBound = false;
        Log.d("MiniPlayer", "ServiceConnection Disconnected. " + compName.toString());

        if(manager.service != null) {
            try {
                // A RemoteException here is printed, and service is still set to null afterwards.
                manager.service.release();
            } catch(RemoteException e) {
                e.printStackTrace();
            }
            manager.service = null;
        } else {
            Log.e("MiniPlayer", "PlaybackService can't be null! See ServiceConnection#onServiceDisconnected");
        }
    }
}
