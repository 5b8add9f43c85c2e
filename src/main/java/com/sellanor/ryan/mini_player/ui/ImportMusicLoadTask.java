/*
 * Loads every song on the device off the main thread for the import screen and fills its list.
 * onPreExecute hides the empty view and shows the loading bar, doInBackground calls
 * SongLoader.getAllSongs, and onPostExecute hands the list to showResult. showResult writes the
 * result into the activity's adapter, songArrayList, selectList and count text.
 */
package com.sellanor.ryan.mini_player.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.media.SongLoader;
import com.sellanor.ryan.mini_player.model.Song;

import java.util.ArrayList;

class ImportMusicLoadTask extends AsyncTask<Void, Integer, ArrayList<Song>> {

	final ImportMusicActivity activity;
	private Activity context;

	public ImportMusicLoadTask(ImportMusicActivity activity, Activity context) {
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
			Log.e("LocalMusicActivity",
					"onPostExecute: result list is null!!!");
		} else if (result.isEmpty()) {
			activity.emptyView.setVisibility(View.VISIBLE);
			Toast.makeText(context, R.string.local_music_is_empty,
					Toast.LENGTH_SHORT).show();
		} else {
			// The adapter is cleared and refilled, and one false is appended to selectList per
			// song so each new row starts unselected.
			activity.songArrayList = result;
			if (activity.adapter.getCount() != 0) {
				activity.adapter.clear();
			}
			for (Song s : result) {
				activity.adapter.add(s);
				activity.selectList.add(false);
			}
			activity.adapter.notifyDataSetChanged();
		}
		// This runs after the null, empty and filled branches alike, so the count text is
		// refreshed whatever the result.
		activity.updateCountText(activity.countSelected());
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
