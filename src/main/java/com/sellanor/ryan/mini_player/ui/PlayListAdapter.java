package com.sellanor.ryan.mini_player.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.model.PlayList;

import java.util.ArrayList;

/**
 * This class is an adapter for adapting local play list data to list items in play list view.
 */
class PlayListAdapter extends ArrayAdapter
{
    /**
     * Items must be PlayList objects or null; getView casts every entry to PlayList.
     */
    final PlayListsActivity activity;

    private LayoutInflater inflater;
    private int layoutResId;
    private ArrayList playLists;

    /**
     * Create a play list adapter.
     *
     * @param activity the activity
     * @param context the context
     * @param textViewResourceId the list item layout resource id
     * @param lists the play list data list
     */
    public PlayListAdapter(PlayListsActivity activity, Context context, int textViewResourceId, ArrayList lists)
    {
        super(context, textViewResourceId, lists);

        this.activity = activity;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResId = textViewResourceId;
        playLists = lists;
    }

    /**
     * Get view to populated the play list view.
     *
     * @param position the position of specify item
     * @param view the recycled view
     * @param parent the parent view of this view
     * @return the convert result of this method
     */
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        PlayListViewHolder viewHolder;
        PlayList playList;

        // A null view means no recycled row, so inflate one and cache its text views in a holder.
        if(view == null)
        {
            view = inflater.inflate(layoutResId, null);

            viewHolder = new PlayListViewHolder(activity);
            viewHolder.nameView = (TextView)view.findViewById(R.id.tv_list_name);
            viewHolder.countView = (TextView)view.findViewById(R.id.tv_num_of_music);
            view.setTag(viewHolder);
        }
        else
        {
            // The tag cast holds only for rows created by this adapter.
            viewHolder = (PlayListViewHolder)view.getTag();
        }

        if(playLists != null)
        {
            // The position must be below playLists.size(), or get throws
            // IndexOutOfBoundsException.
            playList = (PlayList)playLists.get(position);

            if(playList != null)
            {
                viewHolder.nameView.setText(playList.name);
                // Converted to text first. An int passed directly would pick setText(int), which
                // reads it as a string resource id.
                viewHolder.countView.setText(String.valueOf(playList.songCount));
            }
            else
            {
                // A null entry leaves the recycled row showing its earlier text.
                Log.e("PlayListsActivity", "play list in play lists is null.");
            }
        }
        else
        {
            Log.e("PlayListsActivity", "play lists is null.");
        }

        return view;
    }
}
