package com.sellanor.ryan.mini_player.ui;

import android.view.View;

/**
 * This class is use to listen to cancel button click action in create new play list UI.
 */
class CancelClickListener implements View.OnClickListener
{
    final PlayListsActivity activity;

    CancelClickListener(PlayListsActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View v)
    {
        // Assumes newPlayListDialog is set; there is no null check here.
        activity.newPlayListDialog.cancel();
    }
}
