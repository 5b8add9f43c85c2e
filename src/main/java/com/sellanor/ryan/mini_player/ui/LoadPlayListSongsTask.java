/*
 * Reads the songs of one play list from the activity's database off the main thread and shows
 * them. The list id is fixed at construction. onPreExecute shows the loading bar, doInBackground
 * queries getSongsInPlayList, and onPostExecute passes the result to showResult, which updates the
 * adapter, the activity's playList and its count text.
 */
package com.sellanor.ryan.mini_player.ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.sellanor.ryan.mini_player.model.Song;

import java.util.ArrayList;

class LoadPlayListSongsTask extends AsyncTask<Void, Integer, ArrayList<Song>> {

    final PlayListActivity activity;
    private int playListId;

    public LoadPlayListSongsTask(PlayListActivity activity, int listId) {
        super();
        this.activity = activity;
        this.playListId = listId;
    }

    protected ArrayList<Song> loadSongs(Void... args) {
        return activity.playListDatabase.getSongsInPlayList(this.playListId);
    }

    protected void showResult(ArrayList<Song> result) {
        super.onPostExecute(result);
        activity.loadingBar.setVisibility(View.GONE);
        if (result == null) {
            Log.e("LocalMusicActivity",
                    "onPostExecute: result is null!");
        } else if (result.isEmpty()) {
            // On an empty result the rows are cleared, but playList.songs and songCount are left
            // as they were, so the empty view appears only when the stored list was already empty.
            if (activity.adapter.getCount() != 0) {
                activity.adapter.clear();
            }
            if (activity.playList.songs.size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.adapter.getCount() != 0) {
                activity.adapter.clear();
            }
            // A non-empty result replaces playList.songs, so later reads of the play list see the
            // freshly loaded songs in the same order as the adapter rows.
            activity.playList.songs = result;
            // The new song count is kept on the list and shown in the count text.
            activity.playList.songCount = activity.playList.songs.size();
            for (Song s : activity.playList.songs) {
                activity.adapter.add(s);
            }
            activity.adapter.notifyDataSetChanged();
            activity.updateCountText(activity.playList.songCount);
        }
    }

    @Override
    protected ArrayList<Song> doInBackground(Void... args) {
        return loadSongs(args);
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
