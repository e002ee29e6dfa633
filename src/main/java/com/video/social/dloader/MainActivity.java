/*
 * Hosts four tab fragments in a ViewPager, listens for the update broadcast while it exists, and
 * may show the marketing dialog on first creation only. The receiver is registered in onCreate and
 * unregistered in onDestroy, so the two calls must stay paired.
 */
package com.video.social.dloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BaseFragment;
import unnamed.BookmarkFragment;
import unnamed.MarketingDialogFragment;
import unnamed.MoreFragment;
import unnamed.OnlineFragment;
import unnamed.TabPagerAdapter;
import unnamed.VideoFragment;

/**
 * The tabs Online, Videos, Bookmarks and More. A non-empty "strVersionApp" from the start shows
 * the marketing dialog, whose update broadcast closes this screen.
 */
public class MainActivity extends AppCompatActivity {
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The order here must match the titles array below, one title per fragment by index.
		List<BaseFragment> fragments = Arrays.asList(new OnlineFragment(), new VideoFragment(),
				new BookmarkFragment(), new MoreFragment());
		ViewPager viewPager = findViewById(R.id.viewPager);
		// Every tab stays alive, so each keeps its broadcast receivers while another is shown.
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments,
				new String[]{"Online", "Videos", "Bookmarks", "More"}));

		registerReceiver(updateReceiver, new IntentFilter(AppConstants.ACTION_UPDATE));

		String versionApp = getIntent().getStringExtra("strVersionApp");
		// After a recreation the fragment manager restores a shown dialog itself, so checking
		// savedInstanceState keeps a rotation from adding a second one.
		if (savedInstanceState == null && !TextUtils.isEmpty(versionApp)) {
			Bundle args = new Bundle();
			args.putString("strVersionApp", versionApp);
			MarketingDialogFragment dialog = new MarketingDialogFragment();
			dialog.setArguments(args);
			dialog.show(getSupportFragmentManager(), "marketing");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver in onCreate; without it the receiver would stay registered
		// after the activity is destroyed.
		unregisterReceiver(updateReceiver);
	}
}
