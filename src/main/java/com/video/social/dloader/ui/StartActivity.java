/*
 * Shows a splash screen that can first require the app passcode, then loads a remote JSON config
 * on a worker thread and copies its fields into `adConfig` and `versionApp`. When the worker
 * finishes, it posts a message to `handler`, which runs on the main thread. The handler closes the
 * loading dialog and picks an interstitial provider from the ad type. A countdown dialog covers
 * the wait while an ad loads. Dismissing the ad, or failing to load or display it, leads to
 * `openMainActivity`, which passes the version string on and closes this screen.
 */
package com.video.social.dloader.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.video.social.dloader.MainActivity;
import com.video.social.dloader.R;
import com.video.social.dloader.applock.AppLockPasscodeActivity;

import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.HttpUtil;

public class StartActivity extends AppCompatActivity {
	private AdConfig adConfig;
	private String versionApp = "";
	private InterstitialAd fbInterstitial;
	private com.google.android.gms.ads.InterstitialAd admobInterstitial;
	private AlertDialog countdownDialog;

	/**
	 * Built during construction on the main thread, so messages sent from the fetch thread are
	 * handled on the main thread, where dialogs and activity starts are allowed. Only a "message1"
	 * value of 0 moves the flow on; any other value is ignored.
	 */
	final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle data = msg.getData();
			int message1 = data.getInt("message1");

			if (message1 == 0) {
				dismissLoadingDialog();
				showInterstitialByType();
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		// Placement and ad counter are reset to 0 on every launch, before any config is fetched.
		adConfig = new AdConfig(this);
		adConfig.setPlacement(0);
		adConfig.setAdCounter(0);
		// Created up front so the later show and hide calls find a non-null dialog.
		createCountdownDialog();

		// Request code 3 matches the case in `onActivityResult`, where the config fetch starts
		// only after the passcode screen returns `RESULT_OK`.
		if (AppManager.getInstance().getStore().isPasscodeLockEnabled()) {
			Intent intent = new Intent(this, AppLockPasscodeActivity.class);
			intent.putExtra("type", 3);
			startActivityForResult(intent, 3);
		} else {
			fetchAdConfig();
		}

		// Runs on both branches, whether or not the passcode screen was opened.
		AdManager.init(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key, so it has no effect on this screen.
		if ((keyCode == KeyEvent.KEYCODE_MENU)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	ProgressDialog progressDialog;

	/**
	 * Each field sits in its own try block, so a missing or mistyped key leaves that `adConfig`
	 * value unchanged and does not stop the keys after it. If the response is empty or cannot be
	 * parsed, no field is set, but the flow still continues.
	 */
	public void fetchAdConfig() {
		showLoadingDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The query URL is a decoded constant with this app's package name appended.
					String strJsonAdConfig = HttpUtil.get(AppUtils.decode("aHR0cDovL2RhdGFhcHBtb2JpLmNvbS9zOC9hcGkvU2VydmljZXMvQXBwL2pzb24vYWRtb2Q/cGFja2FnZT0=") + getPackageName()); // Lấy chuỗi JSON từ trang web
					if (!TextUtils.isEmpty(strJsonAdConfig)) {
						JSONObject responseJson = new JSONObject(strJsonAdConfig);

						try {
							// Stays "" when the key is absent, and that empty value is what
							// reaches the main screen.
							versionApp = responseJson.getString("versionApp");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							adConfig.setAdType(responseJson.getInt("large"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							adConfig.setAdProvider(responseJson.getInt("small"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							adConfig.setAdSpaceId(responseJson.getInt("adspaceid"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							adConfig.setEditAppPackage(responseJson.getString("packageNameMarketing"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							adConfig.setDeveloperId(responseJson.getString("developer"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							adConfig.setPublisherId(responseJson.getInt("publisherid"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							adConfig.setSeparatorYoutube(responseJson.getString("strSeparatorYT"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							adConfig.setSeparatorGoogleDrive(responseJson.getString("strSeparatorGD"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							adConfig.setYoutubeApiKey(responseJson.getString("youtube_api_key"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						try {
							adConfig.setSiteFilter(responseJson.getInt("tag1"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							adConfig.setFirstSiteFlag(responseJson.getInt("tag2"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						try {
							adConfig.setEditAppFlag(responseJson.getInt("isHD"));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Placed outside the outer try, so the handler is notified after success, an empty
				// response or an exception alike.
				notifyFetchDone(0);
			}
		}).start();
	}

	// 0 = StartApp, 1 = Facebook, 2 = AdMob, anything else opens the main screen directly
	private void showInterstitialByType() {
		if (adConfig.getAdType() == 0) {
			showStartAppAd();
		} else if (adConfig.getAdType() == 1) {
			showFacebookAd();
		} else if (adConfig.getAdType() == 2) {
			showAdMobAd();
		} else {
			openMainActivity();
		}
	}

	/**
	 * Called from the fetch thread. The int travels in the message bundle under "message1", the
	 * key the handler reads back.
	 */
	public void notifyFetchDone(int message) {
		Message msg = new Message();

		Bundle data = new Bundle();
		data.putInt("message1", message);
		msg.setData(data);

		handler.sendMessage(msg);
	}

	private void showLoadingDialog() {
		// A new non-cancelable dialog is made on each call, so the user cannot back out while the
		// config loads.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void dismissLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void openMainActivity() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// The extra "strVersionApp" carries the fetched version string.
		intent.putExtra("strVersionApp", versionApp);
		startActivity(intent);
		// Finishing removes the splash screen from the back stack, so Back from the main screen
		// does not return here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK or CANCELED is ignored, which leaves this screen open with no
		// fetch started.
		switch (requestCode) {
			case 3:
				if (resultCode == RESULT_OK) {
					fetchAdConfig();
				} else if (resultCode == RESULT_CANCELED) {
					finish();
				}
				break;
		}
	}

	private void showStartAppAd() {
		showCountdownDialog();

		// Auto interstitials and the SDK's own splash are switched off, so only the ad requested
		// below appears.
		StartAppSDK.init(this, getString(R.string.startapp_app_id), false);
		StartAppAd.disableAutoInterstitial();
		StartAppAd.disableSplash();
		final StartAppAd startAppAd = new StartAppAd(this);
		startAppAd.loadAd(new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				// The ad is shown as soon as it loads. The countdown is hidden only once it is
				// actually displayed, or when it cannot be displayed.
				startAppAd.showAd(new AdDisplayListener() {
					@Override
					public void adHidden(Ad ad) {
						openMainActivity();
					}

					@Override
					public void adDisplayed(Ad ad) {
						hideCountdownDialog();
					}

					@Override
					public void adClicked(Ad ad) {

					}

					@Override
					public void adNotDisplayed(Ad ad) {
						hideCountdownDialog();
						openMainActivity();
					}
				});
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {
				hideCountdownDialog();
				openMainActivity();
			}
		});
	}

	private void showFacebookAd() {
		showCountdownDialog();

		// Any earlier Facebook interstitial is destroyed before the field is replaced.
		if (fbInterstitial != null) {
			fbInterstitial.destroy();
		}

		this.fbInterstitial = new InterstitialAd(this, adConfig.getFacebookInterstitialId());
		this.fbInterstitial.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(com.facebook.ads.Ad ad, AdError adError) {
				// On error the ad is destroyed and the user goes straight to the main screen.
				fbInterstitial.destroy();
				hideCountdownDialog();
				openMainActivity();
			}

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				hideCountdownDialog();
				fbInterstitial.show();
			}

			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
				openMainActivity();
			}

			@Override
			public void onLoggingImpression(com.facebook.ads.Ad ad) {

			}
		});
		this.fbInterstitial.loadAd();
	}

	private void showAdMobAd() {
		showCountdownDialog();

		MobileAds.initialize(this, getString(R.string.admob_app_id));

		admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		admobInterstitial.setAdUnitId(getString(R.string.admob_unitid_intertistial));
		admobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				openMainActivity();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				hideCountdownDialog();
				admobInterstitial.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				hideCountdownDialog();
				openMainActivity();
			}

			@Override
			public void onAdClicked() {
				super.onAdClicked();
			}
		});

		loadAdMobRequest();
	}

	private void loadAdMobRequest() {
		// Skips a new request while one is already loading or an ad is ready, which avoids
		// duplicate loads.
		if (admobInterstitial.isLoading() || admobInterstitial.isLoaded()) return;

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("DBA941885FB9730FC540A1CF37099893")
				.addTestDevice("3F166F686479332267DD2DCCD89").build();
		admobInterstitial.loadAd(adRequest);
	}

	private void createCountdownDialog() {
		View content = LayoutInflater.from(this).inflate(R.layout.view_dialog_countdown, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setView(content);

		countdownDialog = builder.create();
		// A transparent window background leaves only the inflated layout visible.
		countdownDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void showCountdownDialog() {
		if (countdownDialog != null) {
			countdownDialog.show();
		}
	}

	private void hideCountdownDialog() {
		if (countdownDialog != null && countdownDialog.isShowing()) {
			countdownDialog.dismiss();
		}
	}
}
