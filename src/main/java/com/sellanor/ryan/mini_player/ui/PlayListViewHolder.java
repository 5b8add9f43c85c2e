package com.sellanor.ryan.mini_player.ui;

import android.widget.TextView;

/**
 * Use to cache the name and music count view in a play list item.
 */
class PlayListViewHolder
{
    /**
     * Set once when the row is inflated and reused on later bindings.
     */
    public TextView nameView;
    public TextView countView;

    final PlayListsActivity activity;

    PlayListViewHolder(PlayListsActivity activity)
    {
        this.activity = activity;
    }
}
