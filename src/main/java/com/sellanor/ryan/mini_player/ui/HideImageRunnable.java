package com.sellanor.ryan.mini_player.ui;

import android.view.View;

/**
 * Hides the start-up splash image once its time is up.
 */
class HideImageRunnable implements Runnable
{
    final SwipeTabActivity activity;

    /**
     * Create runnable.
     *
     * @param activity the activity
     */
    HideImageRunnable(SwipeTabActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Changes view state, so it must run on the UI thread.
        activity.splashScreen.setVisibility(View.GONE);
        // The flag is set along with the GONE state, so after this runs the two always agree.
        activity.displayed = true;

        // Image may cost a lot of memory, so free it when it hidden.
        activity.splashScreen.setImageBitmap(null);
    }
}
