/*
 * Timer task that asks the UI to refresh playback progress. It runs on the Timer's thread, so
 * instead of touching views it sends message code 4 to playbackHandler, whose handleMessage does
 * the redraw on the handler's own thread.
 */
package com.sellanor.ryan.mini_player.ui;

import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

	final MiniPlayerActivity activity;

	ProgressTimerTask(MiniPlayerActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Ticks are sent only while the service exists and is paused or playing.
			if (activity.playbackManager != null
					&& (activity.playbackManager.isPaused() || activity.playbackManager
							.isPlaying())) {
				Message msg = new Message();
				msg.what = 4;
				activity.playbackHandler.sendMessage(msg);
			}
		} catch (RemoteException e) {
			Log.e("MiniPlayerActivity", "RemoteException", e);
		}
	}
}
