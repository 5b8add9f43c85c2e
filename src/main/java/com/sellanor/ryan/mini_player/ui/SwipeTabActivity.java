/*
 * Hosts three screens as swipeable pages. The player, the play lists and the local music list are
 * started as embedded activities through a LocalActivityManager, and their window decor views
 * become the ViewPager's pages in that order. An indicator under the tab headers follows page
 * changes, header clicks jump to a page, and a splash image covers the screen while the playback
 * service is not yet bound. The options menu either exits, by clearing the play list and unbinding
 * the service, or opens the about screen.
 */
package com.sellanor.ryan.mini_player.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.sellanor.ryan.mini_player.PlaybackManager;
import com.sellanor.ryan.mini_player.R;
import com.sellanor.ryan.mini_player.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class SwipeTabActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnTouchListener {
	private LocalActivityManager activityManager;
	private ViewPager viewPager;
	View[] indicators = new View[3];
	private ArrayList tabViews;
	/**
	 * The page whose indicator is shown; onPageSelected animates from it to the new page and then
	 * updates it.
	 */
	private int currentTab;

	private View startTab(String id, Intent intent) {
		return activityManager.startActivity(id, intent).getDecorView();
	}

	/**
	 * The step is the window x of the second indicator, taken as one tab width: with it at 240,
	 * moving from page 0 to page 2 slides 480 pixels. The animation runs on the old page's
	 * indicator with fill-after off, and SwipeTabAnimationListener receives both pages.
	 */
	private void slideToTab(int fromItem, int toItem) {
		if (fromItem == toItem)
			return;
		int tabWidth[] = new int[2];
		this.indicators[1].getLocationInWindow(tabWidth);
		float distance = (toItem - fromItem) * tabWidth[0];
		TranslateAnimation animation = new TranslateAnimation(0.0F, distance,
				0.0F, 0.0F);
		if (animation != null) {
			animation
					.setAnimationListener(new SwipeTabAnimationListener(this,
							toItem, fromItem));
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.setDuration(500L);
			animation.setFillAfter(false);
			this.indicators[fromItem].startAnimation(animation);
		}
	}

	@Override
	public void onPageSelected(int position) {
		slideToTab(this.currentTab, position);
		this.currentTab = position;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Maps the three tab header ids to pages 0, 1 and 2 with smooth scrolling, and the resulting
	 * page change goes through onPageSelected.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_playing:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.tab_play_lists:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.tab_local_music:
			viewPager.setCurrentItem(2, true);
			break;
		}
	}

	ImageView splashScreen;
	boolean displayed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mini_player);
		// The true argument makes the manager keep at most one embedded activity resumed at a
		// time.
		this.activityManager = new LocalActivityManager(this, true);
		this.activityManager.dispatchCreate(savedInstanceState);
		this.tabViews = new ArrayList();
		this.viewPager = ((ViewPager) findViewById(R.id.view_pager));
		this.indicators[0] = findViewById(R.id.indicator1);
		this.indicators[1] = findViewById(R.id.indicator2);
		this.indicators[2] = findViewById(R.id.indicator3);
		Log.d("displayed", "------ : " + displayed);

		PlaybackManager manager = PlaybackManager.getInstance(this);

		splashScreen = (ImageView) findViewById(R.id.splash_screen);
		splashScreen.setOnTouchListener(this);

		// When the service is not bound, the splash is shown and HideImageRunnable is posted to
		// run 3500 ms later; when it is already bound, the splash is hidden at once.
		if (!manager.isServiceBound()) {
			splashScreen.setImageResource(R.drawable.splash_screen);
			new Handler().postDelayed(new HideImageRunnable(this), 3500);
		} else {
			splashScreen.setVisibility(View.GONE);
		}

		// The ids A, B and C are the keys used to look these activities up later, as onResume does
		// with B.
		View tabA = startTab("A", new Intent(this, MiniPlayerActivity.class));
		this.tabViews.add(tabA);
		View tabB = startTab("B", new Intent(this, PlayListsActivity.class));
		this.tabViews.add(tabB);
		View tabC = startTab("C", new Intent(this, LocalMusicActivity.class));
		this.tabViews.add(tabC);
		this.viewPager.setAdapter(new ViewPagerAdapter(this.tabViews));
		this.viewPager.setOnPageChangeListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_play_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.exit:
			PlaybackManager manager = PlaybackManager.getInstance(this);
			try {
				// The play list is cleared before unbinding; a RemoteException is printed and the
				// exit continues.
				manager.setPlayList(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			manager.unbindPlayService();
			Log.d("MiniPlayer", "Service Binded: " + manager.isServiceBound());
			finish();
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		Log.d("SwipeTabActivity", "onResume");
		// Coming back while page 1 is showing reloads the play lists, so changes made on other
		// screens appear.
		if (viewPager.getCurrentItem() == 1) {
			PlayListsActivity playListsActivity = (PlayListsActivity) activityManager
					.getActivity("B");
			Log.d("SwipeTabActivity", "onResume: " + playListsActivity);
			if (playListsActivity != null) {
				playListsActivity.loadPlayLists();
			}
		}
		super.onResume();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returning true consumes touches on the splash so they do not reach the pages beneath it.
		if (view.getId() == R.id.splash_screen) {
			return true;
		}
		return false;
	}
}
