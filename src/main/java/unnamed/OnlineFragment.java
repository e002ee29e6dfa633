/*
 * Lists video sites and opens a chosen one in OnlineWebActivity, sometimes putting an interstitial
 * ad first. A background task builds SiteItems from three parallel arrays and filters them by
 * AdConfig settings before giving them to the adapter. Each click stores the site's URL and title
 * in fields. showAdThenOpen then reads and bumps an AdConfig counter, and picks StartApp, Facebook
 * or AdMob by provider number. Each ad flow shows a shared loading dialog while loading and calls
 * openWebPage when the ad closes or fails.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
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
import com.video.social.dloader.R;
import com.video.social.dloader.ui.OnlineWebActivity;

import java.util.ArrayList;

public class OnlineFragment extends BaseFragment {
    private RecyclerView siteRecycler;
    OnlineSiteAdapter siteAdapter;
    private AdConfig appPrefs;

    //loading dialog
    private AlertDialog loadingDialog;

    private AdView facebookBanner;
    private InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.AdView adMobBanner;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Hold the last clicked site so ad callbacks, which fire later, know what to open; a second
     * click before they fire replaces these values.
     */
    String siteUrl = "", siteTitle = "";

    /**
     * The three arrays are parallel: index i of siteColors, siteNames and siteUrls describes one
     * site. They must keep the same length (12) and order, because loadSiteList's filters pick
     * entries by index: 0 Facebook, 1 Vimeo, 3 Instagram, 4 Twitter.
     */
    private String[] siteColors = {
            "#3c5a9a", "#1ab7ea", "#0067dd", "#f89e3e", "#5dd7fc", "#f58632",
            "#db1e1e", "#fc1079", "#f54f36", "#696969", "#696969", "#696969"
    };

    private String[] siteNames = {
            "Facebook", "Vimeo", "Dailymotion", "Instagram", "Twitter", "vuclip",
            "Liveleak", "vshow", "Flipagram", "Funny or Die", "tune.pk", "tumblr"
    };

    private String[] siteUrls = {
            "https://m.facebook.com", "https://vimeo.com", "http://www.dailymotion.com",
            "https://www.instagram.com", "https://mobile.twitter.com/search?q=videos", "http://m.vuclip.com",
            "https://m.liveleak.com", "https://www.vshow.me", "https://flipagram.com",
            "http://www.funnyordie.com", "https://tune.pk", "https://www.tumblr.com"
    };

    @Override
    protected void initViews(View view) {
        appPrefs = new AdConfig(activity);
        siteAdapter = new OnlineSiteAdapter(activity);
        siteRecycler = view.findViewById(R.id.recycleView);
        siteRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        siteRecycler.setLayoutManager(layoutManager);

        siteRecycler.setAdapter(siteAdapter);
        siteAdapter.setOnItemClickListener(new OnlineSiteAdapter.OnSiteClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes the adapter's filtered list, so it matches the shown row, not
                // the index in siteNames.
                SiteItem siteItem = siteAdapter.getItem(position);
                siteUrl = siteItem.getUrl();
                siteTitle = siteItem.getTitle();
                showAdThenOpen();
            }
        });
        loadSiteList();
        // Built in initViews, so the dialog exists before any click can reach showLoadingDialog.
        createLoadingDialog();
    }

    /**
     * Opens only when AppUtils.isNetworkAvailable reports a connection, and otherwise shows a toast. The
     * extra keys "urlOpen" and "title" must match what the receiving activity reads.
     */
    public void openWebPage(String url, String title) {
        if(AppUtils.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, OnlineWebActivity.class);
            intent.putExtra("urlOpen", url);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }else {
            Toast.makeText(activity, "No Internet connection. Please check and try again!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.online_fragment;
    }

    @Override
    public void onPause() {
        if (adMobBanner != null) adMobBanner.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobBanner != null) adMobBanner.resume();
    }

    @Override
    public void onDestroy() {
        if (adMobBanner != null) adMobBanner.destroy();
        if (facebookBanner != null) facebookBanner.destroy();
        super.onDestroy();
    }

    public void showAdThenOpen() {
        // The ad shows only when the counter reads 0 or 2 before the increment below. Trace: 0
        // shows an ad and becomes 1; 1 opens directly and becomes 2; 2 shows an ad and becomes 3;
        // from 3 upward each click opens directly.
        if (appPrefs.getAdCounter() == 0 || appPrefs.getAdCounter() == 2) {
            showAdProvider();
        } else {
            openWebPage(siteUrl, siteTitle);
        }
        // Incremented whichever branch ran and before any ad callback, so the next click sees the
        // new value even while an ad is still loading.
        appPrefs.setAdCounter(appPrefs.getAdCounter() + 1);
    }

    private void showAdProvider() {
        // Providers 0, 1 and 2 pick StartApp, Facebook and AdMob; any other value opens the site
        // with no ad.
        if (appPrefs.getAdProvider() == 0) {
            showStartAppAd();
        } else if (appPrefs.getAdProvider() == 1) {
            showFacebookAd();
        } else if (appPrefs.getAdProvider() == 2) {
            showAdMobAd();
        } else {
            openWebPage(siteUrl, siteTitle);
        }
    }

    private void showStartAppAd() {
        showLoadingDialog();
        // The SDK is set up on every call. Automatic interstitials and the splash ad are turned
        // off, so only the ad loaded below appears.
        StartAppSDK.init(activity, getString(R.string.startapp_app_id), false);
        StartAppAd.disableAutoInterstitial();
        StartAppAd.disableSplash();
        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        openWebPage(siteUrl, siteTitle);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                        // Only hides the dialog; the site opens from adHidden once the user closes
                        // the ad.
                        hideLoadingDialog();
                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        hideLoadingDialog();
                        openWebPage(siteUrl, siteTitle);
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                hideLoadingDialog();
                openWebPage(siteUrl, siteTitle);
            }
        });
    }

    private void showFacebookAd() {
        showLoadingDialog();
        // Any previous interstitial is destroyed before the field is replaced.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        facebookInterstitial = new InterstitialAd(activity, appPrefs.getFacebookInterstitialId());
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                openWebPage(siteUrl, siteTitle);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // On failure the instance is destroyed, the dialog hidden and the site opened, so
                // the spinner does not stay up.
                facebookInterstitial.destroy();
                hideLoadingDialog();
                openWebPage(siteUrl, siteTitle);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                hideLoadingDialog();
                // The dialog is hidden before the ad shows; the site opens later from
                // onInterstitialDismissed.
                facebookInterstitial.show();
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }
        });
        facebookInterstitial.loadAd();
    }

    private void showAdMobAd() {
        showLoadingDialog();
        // A fresh interstitial with the unit id from resources is built on each call. Its listener
        // mirrors the other providers: closed or failed opens the site, and loaded hides the
        // dialog and shows the ad.
        MobileAds.initialize(activity, getString(R.string.admob_app_id));
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        adMobInterstitial.setAdUnitId(getString(R.string.admob_unitid_intertistial));
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openWebPage(siteUrl, siteTitle);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                hideLoadingDialog();
                adMobInterstitial.show();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                hideLoadingDialog();
                openWebPage(siteUrl, siteTitle);
            }
        });
        loadAdMobRequest();
    }

    private void loadAdMobRequest() {
        // Loading starts only if this instance is neither loaded nor already loading, so the same
        // object is not asked to load twice.
        if (!adMobInterstitial.isLoaded() && !adMobInterstitial.isLoading()) {
            // addTestDevice marks the listed device ids to receive test ads.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("DB4A38A7A052722482D01949B6F24D1F").addTestDevice("3F166F686479332267DD2DCCD89").build();
            adMobInterstitial.loadAd(adRequest);
        }
    }

    private void createLoadingDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.view_dialog_countdown, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back cannot dismiss the spinner while an ad loads; only
        // hideLoadingDialog closes it.
        builder.setCancelable(false);
        builder.setView(view);
        loadingDialog = builder.create();
        // A transparent window background leaves only the inflated layout visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void showLoadingDialog() {
        if(loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void hideLoadingDialog() {
        // The isShowing check makes repeated hides harmless, since several callbacks in one ad
        // flow call this.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void loadSiteList() {
        // doInBackground fills the lists, and onPostExecute hands filteredSites to the adapter;
        // both lists are fields of this anonymous task.
        new BackgroundTask(activity) {
            ArrayList<SiteItem> allSites = new ArrayList<>();
            ArrayList<SiteItem> filteredSites = new ArrayList<>();

            @Override
            protected void doInBackground() {
                // Loops by siteColors.length and reads the other two arrays with the same i.
                for(int i = 0; i < siteColors.length; i++) {
                    SiteItem siteItem = new SiteItem();
                    siteItem.setColor(siteColors[i]);
                    siteItem.setTitle(siteNames[i]);
                    siteItem.setUrl(siteUrls[i]);
                    allSites.add(siteItem);
                }

                // Filter 1 gives Instagram and Twitter, with Facebook in front when firstSiteFlag
                // is not 0: 2 or 3 sites. Filter 2 gives all 12 minus Vimeo (11), and 10 when
                // Facebook is also dropped. Filter 3 gives all 12, or 11 without Facebook.
                if (appPrefs.getSiteFilter() == 1) {
                    // Add Facebook link
                    if(appPrefs.getFirstSiteFlag() != 0) {
                        filteredSites.add(allSites.get(0));
                    }

                    filteredSites.add(allSites.get(3));
                    filteredSites.add(allSites.get(4));
                } else if (appPrefs.getSiteFilter() == 2) {
                    // Remove site by site index
                    filteredSites = allSites;
                    // The assignment above aliases allSites, so these removals change that list
                    // too. Vimeo at index 1 goes first, leaving Facebook at 0 for the next
                    // removal; removing index 0 first would make index 1 Dailymotion.
                    filteredSites.remove(1);

                    // Remove Facebook link
                    if(appPrefs.getFirstSiteFlag() == 0) {
                        filteredSites.remove(0);
                    }
                } else if (appPrefs.getSiteFilter() == 3) {
                    filteredSites = allSites;

                    // Remove Facebook link
                    if(appPrefs.getFirstSiteFlag() == 0) {
                        filteredSites.remove(0);
                    }
                } else {
                    // Same as filter 1: any value other than 1, 2 or 3 also yields the short list
                    // of 2 or 3 sites.
                    if(appPrefs.getFirstSiteFlag() != 0) {
                        filteredSites.add(allSites.get(0));
                    }

                    filteredSites.add(allSites.get(3));
                    filteredSites.add(allSites.get(4));
                }
            }

            @Override
            protected void onPostExecute() {
                super.onPostExecute();
                siteAdapter.setItems(filteredSites);
            }
        }.start();
    }
}
