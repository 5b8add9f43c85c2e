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

/**
 * This class is an adapter for adapting song list data to list items in play list view.
 */
class SongListAdapter extends ArrayAdapter
{
    /**
     * Items must be Song objects or null; getView casts every entry to Song.
     */
    final PlayListActivity activity;

    private LayoutInflater inflater;
    private int layoutResId;
    private ArrayList songs;

    /**
     * Create a song list adapter.
     *
     * @param activity the activity
     * @param context the context
     * @param textViewResourceId the list item layout resource id
     * @param songs the song data list
     */
    public SongListAdapter(PlayListActivity activity, Context context, int textViewResourceId, ArrayList songs)
    {
        // The same list is kept in songs below; getView reads rows from songs rather than through
        // getItem.
        super(context, textViewResourceId, songs);

        this.activity = activity;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResId = textViewResourceId;
        this.songs = songs;
    }

    /**
     * Get view to populated the music list.
     *
     * @param position the position of specify item
     * @param view the recycled view
     * @param parent the parent view of this view
     * @return the convert result of this method
     */
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        SongListViewHolder songViewHolder;
        Song song;

        // A null view means there is no recycled row, so inflate one and cache its child views in
        // a holder, so findViewById runs once per row.
        if(view == null)
        {
            view = inflater.inflate(layoutResId, null);

            songViewHolder = new SongListViewHolder(activity);
            songViewHolder.titleView = (TextView)view.findViewById(R.id.tv_title);
            songViewHolder.artistView = (TextView)view.findViewById(R.id.tv_artist);
            songViewHolder.durationView = (TextView)view.findViewById(R.id.tv_duration);

            view.setTag(songViewHolder);
        }
        else
        {
            // A recycled row always carries the SongListViewHolder set below, provided it was created
            // by this adapter.
            songViewHolder = (SongListViewHolder)view.getTag();
        }

        if(songs != null)
        {
            // The position must be below songs.size(), or get throws IndexOutOfBoundsException.
            song = (Song)songs.get(position);

            if(song != null)
            {
                songViewHolder.titleView.setText(song.title);
                songViewHolder.artistView.setText(song.artist);
                songViewHolder.durationView.setText(TimeFormatter.formatTime(song.duration));
            }
            else
            {
                // On a null song the holder is left untouched, so a recycled row keeps its earlier
                // text.
                Log.e("LocalMusicActivity", "Song in local music list is null.");
            }
        }
        else
        {
            Log.e("LocalMusicActivity", "Local music data list is null.");
        }

        return view;
    }
}
