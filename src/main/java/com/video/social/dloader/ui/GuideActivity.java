package com.video.social.dloader.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.video.social.dloader.R;

/** The steps to take a video from a site. */
public class GuideActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}
}
