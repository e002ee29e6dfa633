/* Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): only the members the app calls. */
package com.facebook.ads;

import android.content.Context;

/** Never has an ad: every load answers through onError, so the caller's own flow goes on. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public void show() {
    }

    public void destroy() {
    }
}
