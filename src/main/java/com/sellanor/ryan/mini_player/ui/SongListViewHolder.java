package com.sellanor.ryan.mini_player.ui;

import android.widget.TextView;

/**
 * Use to cache the title, artist and duration view in a song list item.
 */
class SongListViewHolder
{
    /**
     * Set once when the row is inflated and reused every time that row is bound again.
     */
    public TextView titleView;
    public TextView artistView;
    public TextView durationView;

    final PlayListActivity activity;

    SongListViewHolder(PlayListActivity activity)
    {
        this.activity = activity;
    }
}
