/*
 * Starts the once-a-second progress ticks. It creates the activity's Timer if there is none,
 * schedules a new ProgressTimerTask on it at a fixed 1000 ms rate with no initial delay, and then
 * sets isTracking.
 */
package com.sellanor.ryan.mini_player.ui;

import android.util.Log;

import java.util.Timer;

class TrackingRunnable implements Runnable {

	final MiniPlayerActivity activity;

	TrackingRunnable(MiniPlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.d("MediaPlayer", "launch Timer task");
		if (activity.progressTimer == null) {
			activity.progressTimer = new Timer();
		}
		activity.progressTimer.scheduleAtFixedRate(new ProgressTimerTask(activity),
				0, 1000);
		activity.isTracking = true;
	}
}
