/*
 * Checks the name typed into the new play list dialog. If it is not blank and differs from every
 * existing list name, it saves a new play list to the database and reloads the list view. The
 * dialog, the list data and the database all live on the activity, and this listener only reads
 * and updates them.
 */
package com.sellanor.ryan.mini_player.ui;

import android.util.Log;
import android.view.View;

import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.model.PlayList;

/**
 * This class is use to listen to OK button click action in create new play list UI.
 */
class NewPlayListClickListener implements View.OnClickListener
{
    final PlayListsActivity activity;

    NewPlayListClickListener(PlayListsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.newPlayListDialog != null)
        {
            String listName = activity.newPlayListDialog.getListName();

            // A name made only of spaces counts as empty and gets the empty-name error.
            if(listName != null && !"".equals(listName.trim()))
            {
                for(PlayList list : activity.playLists)
                {
                    Log.d("PlayListsActivity", "listName: " + listName + " exist: list.listName");

                    // Both names are trimmed before comparing, so " Rock " clashes with "Rock".
                    // The error leaves the dialog open so the user can try another name.
                    if(listName.trim().equals(list.name.trim()))
                    {
                        activity.newPlayListDialog.setNameError(activity.getResources().
                                                                     getString(R.string.play_list_name_conflict_error));
                        return;
                    }
                }

                PlayList playList = new PlayList();
                playList.name = listName;
                int result = activity.playListDatabase.savePlayList(playList);
                Log.i("PlayListsActivity", "new play list: " + playList.name);

                // A result of -1 from savePlayList marks a failed insert, and only a successful
                // save triggers a reload.
                if(result != -1)
                {
                    (new PlayListsLoadTask(activity, activity)).execute();
                }
                else
                {
                    Log.e("PlayListsActivity", "insert play list error!");
                }

                // The dialog closes whether or not the insert succeeded.
                activity.newPlayListDialog.dismiss();
            }
            else
            {
                activity.newPlayListDialog.setNameError(activity.getResources().
                                                             getString(R.string.play_list_name_empty_error));
            }
        }
    }
}
