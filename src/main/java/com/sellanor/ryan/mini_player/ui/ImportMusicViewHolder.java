/*
 * Holds the three text views of one import row so the adapter can rebind recycled rows without
 * looking them up again.
 */
package com.sellanor.ryan.mini_player.ui;

import android.widget.TextView;

class ImportMusicViewHolder {

	final ImportMusicActivity activity;
	public TextView titleView;
	public TextView artistView;
	public TextView selectView;

	ImportMusicViewHolder(ImportMusicActivity activity){
		this.activity = activity;
	}
}
