/* Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): only the members the app calls. */
package com.google.android.gms.ads;

import android.content.Context;

/** Never has an ad: every load answers through onAdFailedToLoad, so the caller's own flow goes on. */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public void show() {
    }
}
