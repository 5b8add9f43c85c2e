/*
 * Sets the music stream volume from user drags on the volume bar, using the bar's progress
 * directly as the volume index.
 */
package com.sellanor.ryan.mini_player.ui;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final MiniPlayerActivity activity;

	VolumeSeekListener(MiniPlayerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Programmatic changes are ignored, so setting the bar to the current volume does not
		// write it back. FLAG_PLAY_SOUND plays a feedback tone on each change.
		if (fromUser) {
			activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
