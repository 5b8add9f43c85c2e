/*
 * Binds Song rows for the local music list with the view holder pattern: a row is inflated once,
 * its title, artist and duration views are kept in a LocalMusicViewHolder set as its tag, and
 * recycled rows reuse that holder. Title and artist come from the song at each position as stored,
 * and the duration goes through TimeFormatter.formatTime.
 */
package com.sellanor.ryan.mini_player.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.media.TimeFormatter;
import com.sellanor.ryan.mini_player.model.Song;

import java.util.ArrayList;

class LocalMusicAdapter extends ArrayAdapter<Song> {

	final LocalMusicActivity activity;
	
	private LayoutInflater inflater;
	private int layoutResId;
	private ArrayList<Song> songs;
	

	public LocalMusicAdapter(LocalMusicActivity activity, Context context, int resource, ArrayList<Song> objects) {
		super(context, resource, objects);
		this.activity = activity;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = resource;
		this.songs = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalMusicViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent gives a detached row. The holder is created only here,
			// so every row's tag holds one.
			convertView = inflater.inflate(this.layoutResId,  null);
			holder = new LocalMusicViewHolder(activity);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.artistView = (TextView) convertView.findViewById(R.id.tv_artist);
			holder.durationView = (TextView) convertView.findViewById(R.id.tv_duration);
			convertView.setTag(holder);
		} else {
			holder = (LocalMusicViewHolder) convertView.getTag();
		}
		// A null list or null song is only logged, and the recycled row keeps its old text.
		if (this.songs != null) {
			Song song = this.songs.get(position);
			if (song != null) {
				holder.titleView.setText(song.title);
				holder.artistView.setText(song.artist);
				holder.durationView.setText(TimeFormatter.formatTime(song.duration));
			} else {
				Log.e("LocalMusicActivity", "Song in local music list is null.");
			}
		} else {
			Log.e("LocalMusicActivity", "Local music data list is null.");
		}
		return convertView;
	}

}
