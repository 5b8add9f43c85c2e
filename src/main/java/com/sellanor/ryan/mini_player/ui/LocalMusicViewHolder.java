/*
 * Holds the title, artist and duration views of one local music row so recycled rows skip view
 * lookups.
 */
package com.sellanor.ryan.mini_player.ui;

import android.widget.TextView;

class LocalMusicViewHolder {

	final LocalMusicActivity activity;
	public TextView titleView;
	public TextView artistView;
	public TextView durationView;

    LocalMusicViewHolder(LocalMusicActivity activity) {
		this.activity = activity;
	}
}
