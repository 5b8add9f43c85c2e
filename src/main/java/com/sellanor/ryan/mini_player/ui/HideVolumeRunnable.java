/*
 * Closes the activity's volume dialog when run, for use as a posted or delayed callback.
 */
package com.sellanor.ryan.mini_player.ui;

class HideVolumeRunnable implements Runnable {

	final MiniPlayerActivity activity;

	HideVolumeRunnable(MiniPlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.volumeDialog.dismiss();
	}
}
