/*
 * Binds Song rows for the import screen with the view holder pattern: a new row is inflated once,
 * its three text views are stored in an ImportMusicViewHolder set as the row's tag, and recycled
 * rows reuse that holder. Each bind copies title and artist from the song at the position, and
 * picks the chosen or unchosen background from the activity's selectList at the same position.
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
import com.sellanor.ryan.mini_player.model.Song;

import java.util.ArrayList;

/**
 * Rows show title, artist and a select marker. Position indexes both the song list and
 * activity.selectList.
 */
class ImportMusicAdapter extends ArrayAdapter<Song> {

	final ImportMusicActivity activity;

	private LayoutInflater inflater;
	private int layoutResId;
	private ArrayList<Song> songs;

	public ImportMusicAdapter(ImportMusicActivity activity, Context context,
			int resource, ArrayList<Song> objects) {
		super(context, resource, objects);
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = resource;
		this.songs = objects;
	}

	/**
	 * A null song or null list is only logged, so such a row keeps whatever text its recycled view
	 * last showed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImportMusicViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(this.layoutResId, null);
			holder = new ImportMusicViewHolder(activity);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.artistView = (TextView) convertView
					.findViewById(R.id.tv_artist);
			holder.selectView = (TextView) convertView
					.findViewById(R.id.bt_select);
			convertView.setTag(holder);
		} else {
			holder = (ImportMusicViewHolder) convertView.getTag();
		}
		if (this.songs != null) {
			Song song = this.songs.get(position);
			if (song != null) {
				holder.titleView.setText(song.title);
				holder.artistView.setText(song.artist);
			} else {
				Log.e("LocalMusicActivity", "Song in local music list is null.");
			}
			// If selectList has no entry at this position, the exception is caught and the marker
			// keeps the background the recycled view already had.
			try {
				boolean isSelect = activity.selectList.get(position);
				if (isSelect){
					holder.selectView.setBackgroundResource(R.drawable.choosed);
				} else {
					holder.selectView.setBackgroundResource(R.drawable.unchoosed);
				}
			} catch (Exception e){

			}
		} else {
			Log.e("LocalMusicActivity", "Local music data list is null.");
		}
		return convertView;
	}

}
