/*
 * Reads the lock state from the store each time it is needed rather than caching it, so the screen
 * follows changes made by the passcode screen.
 */
package com.video.social.dloader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.video.social.dloader.R;
import com.video.social.dloader.applock.AppLockPasscodeActivity;

import unnamed.AppManager;

/**
 * Shows whether the app lock is on, and turns it on or off through the passcode screen.
 */
public class ApplockActivity extends AppCompatActivity {
	private TextView statusText;
	private Button toggleButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applock);
		statusText = findViewById(R.id.txt_status);
		toggleButton = findViewById(R.id.btn_toggle);
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ApplockActivity.this, AppLockPasscodeActivity.class);
				// Type 1 asks for the current passcode to turn the lock off; type 0 sets a new
				// one.
				intent.putExtra("type", isLockEnabled() ? 1 : 0);
				startActivity(intent);
			}
		});
	}

	private boolean isLockEnabled() {
		return AppManager.getInstance().getStore().isPasscodeLockEnabled();
	}

	/**
	 * The passcode screen is not started for a result, so coming back from it refreshes the labels
	 * here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		statusText.setText(isLockEnabled() ? "App lock is on" : "App lock is off");
		toggleButton.setText(isLockEnabled() ? "Turn off" : "Turn on");
	}
}
