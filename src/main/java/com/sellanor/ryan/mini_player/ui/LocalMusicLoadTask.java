/*
 * Loads every song on the device off the main thread and shows it on the local music screen.
 * onPreExecute hides the empty view and shows the loading bar, and doInBackground calls
 * SongLoader.getAllSongs. onPostExecute passes the list to showResult, which stores it as
 * songArrayList, refills the adapter and sets the count text.
 */
package com.sellanor.ryan.mini_player.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.media.SongLoader;
import com.sellanor.ryan.mini_player.model.Song;

import java.util.ArrayList;

class LocalMusicLoadTask extends AsyncTask<Void, Integer, ArrayList<Song>> {

	final LocalMusicActivity activity;
	private Activity context;

    public LocalMusicLoadTask(LocalMusicActivity activity, Activity context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	protected ArrayList<Song> loadLocalSongs(Void... args) {
		return SongLoader.getAllSongs(context);
	}

	protected void showResult(ArrayList<Song> result) {
		super.onPostExecute(result);
		activity.loadingBar.setVisibility(View.GONE);
		if (result == null) {
			Log.e("LocalMusicActivity", "onPostExecute: result list is null!!!");
		} else if (result.isEmpty()) {
			// An empty result only shows the empty view; the adapter and songArrayList keep their
			// earlier contents.
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.songArrayList = result;
			if (activity.adapter.getCount() != 0) {
				activity.adapter.clear();
			}
			for (Song s : result) {
				activity.adapter.add(s);
			}
			activity.adapter.notifyDataSetChanged();
		}
        // The num_of_local_music format receives the result size, so an empty list puts 0 in the
        // text.
        String tips = String.format(context.getResources().getString(R.string.num_of_local_music), result.size());
        activity.countText.setText(tips);
	}

	@Override
	protected ArrayList<Song> doInBackground(Void... args) {
		return loadLocalSongs(args);
	}

	@Override
	protected void onPostExecute(ArrayList<Song> result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.emptyView.setVisibility(View.GONE);
		activity.loadingBar.setVisibility(View.VISIBLE);
	}
}
