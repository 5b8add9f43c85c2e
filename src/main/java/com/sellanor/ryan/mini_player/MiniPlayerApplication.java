/*
 * Creates the PlaybackManager singleton when the process starts, passing the Application as its
 * context so the manager holds a context that lasts as long as the process; the other callbacks
 * only log.
 */
package com.sellanor.ryan.mini_player;

import android.app.Application;
import android.util.Log;

public class MiniPlayerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        PlaybackManager.getInstance(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.w(getClass().getSimpleName(), "low memory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.w(getClass().getSimpleName(), "low memory");
    }
}
