/*
 * Runs once per process before any activity: gives AppManager the application context, then sets
 * up the image loader with its default configuration.
 */
package com.video.social.dloader;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import unnamed.AppManager;

public class DloaderApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppManager.getInstance().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
