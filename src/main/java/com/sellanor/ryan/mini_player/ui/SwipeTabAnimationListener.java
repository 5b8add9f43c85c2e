package com.sellanor.ryan.mini_player.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * This class use to change indicator image view in tab host.
 */
class SwipeTabAnimationListener implements Animation.AnimationListener
{
    final SwipeTabActivity activity;

    /**
     * Both indexes go into activity.indicators and must be in range, or onAnimationEnd throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int showIndex;
    private final int hideIndex;

    /**
     * Create animation listener to hide and show indicating image view in tab host.
     *
     * @param activity the activity
     * @param show the show index
     * @param hide the hide index
     */
    SwipeTabAnimationListener(SwipeTabActivity activity, int show, int hide)
    {
        this.activity = activity;
        showIndex = show;
        hideIndex = hide;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // The indicators switch only when the animation ends. If both indexes are equal, the
        // indicator ends invisible, because the hide runs second.
        activity.indicators[showIndex].setVisibility(View.VISIBLE);
        activity.indicators[hideIndex].setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
