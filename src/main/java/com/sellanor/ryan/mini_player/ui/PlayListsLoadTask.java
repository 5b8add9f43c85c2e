package com.sellanor.ryan.mini_player.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.model.PlayList;
import com.sellanor.ryan.mini_player.model.PlayerDatabase;

import java.util.ArrayList;

/**
 * This class is a play list loading task that load play list model data in background and then populated
 * in play list view.
 */
class PlayListsLoadTask extends AsyncTask<Void, Void, ArrayList>
{
    /**
     * onPreExecute and onPostExecute run on the UI thread. doInBackground runs on a worker thread
     * and must not touch activity views.
     */
    final PlayListsActivity activity;

    private PlayerDatabase playListDatabase;
    private Context context;

    /**
     * Create a loading task.
     *
     * @param activity the activity
     * @param context the context
     */
    public PlayListsLoadTask(PlayListsActivity activity, Context context)
    {
        super();

        this.activity = activity;
        this.context = context;
        // The database instance is fetched on the constructing thread, before execute.
        playListDatabase = PlayerDatabase.getInstance(context);
    }

    /**
     * Load play lists model data from the database.
     *
     * @param params ignored
     * @return play lists model data
     */
    @Override
    protected ArrayList doInBackground(Void... params)
    {
        return playListDatabase.getAllPlayLists();
    }

    /**
     * Populate the play list view by the play list model data.
     *
     * @param result the play list model data
     */
    protected void onPostExecute(ArrayList result)
    {
        super.onPostExecute(result);

        // The loading bar is hidden even when the result is null.
        activity.loadingBar.setVisibility(View.GONE);

        if(result != null)
        {
            // Old rows are dropped from both the adapter and playLists before the new data goes
            // in.
            if(activity.adapter.getCount() != 0)
            {
                activity.adapter.clear();
                activity.playLists.clear();
            }

            if(!result.isEmpty())
            {
                // playLists now refers to the result list itself, and each entry is then added to
                // the adapter.
                activity.playLists = result;

                for(PlayList playList : activity.playLists)
                {
                    activity.adapter.add(playList);
                }

                activity.adapter.notifyDataSetChanged();
            }
            else
            {
                // An empty result leaves the list cleared and shows the empty view.
                activity.emptyView.setVisibility(View.VISIBLE);
                Toast.makeText(context, R.string.local_music_is_empty, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            // A null result keeps the existing rows.
            Log.e("PlayListsActivity", "onPostExecute: result list is null!!!");
        }
    }

    /**
     * The preparation work before actually loading material.
     */
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Hide the empty view so it is not shown together with the loading bar.
        activity.emptyView.setVisibility(View.GONE);
        activity.loadingBar.setVisibility(View.VISIBLE);
    }
}
