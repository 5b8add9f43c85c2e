/*
 * Saves a batch of songs into the activity's current play list off the main thread, then reloads
 * that list. doInBackground passes each song and playList.listId to the database's saveSong.
 * onPostExecute hides the loading bar and starts a LoadPlayListSongsTask, so the display refresh
 * begins only after every save has returned.
 */
package com.sellanor.ryan.mini_player.ui;

import android.os.AsyncTask;
import android.view.View;

import com.sellanor.ryan.mini_player.model.Song;

import java.util.ArrayList;

class ImportSongsTask extends AsyncTask<Void, Integer, Integer> {

	final PlayListActivity activity;
	private ArrayList<Song> songs;

	public ImportSongsTask(PlayListActivity activity, ArrayList<Song> songs) {
		this.activity = activity;
		this.songs = songs;
	}

	protected Integer sumSongs(Void... args) {
		int sum = 0;
		for (Song song : this.songs) {
			// Adds up each saveSong return value. An empty song list gives 0.
			sum += activity.playListDatabase.saveSong(song, activity.playList.listId);
		}
		return sum;
	}

	protected void showCount(Integer sum) {
		super.onPostExecute(sum);
		activity.loadingBar.setVisibility(View.GONE);
		// The summed count is not shown; the list view is rebuilt from the database instead.
		new LoadPlayListSongsTask(activity, activity.playList.listId).execute();
	}

	@Override
	protected Integer doInBackground(Void... args) {
		return sumSongs(args);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showCount(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.emptyView.setVisibility(View.GONE);
		activity.loadingBar.setVisibility(View.VISIBLE);
	}
}
