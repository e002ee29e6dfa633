/* Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): only the members the app calls. */
package com.google.android.gms.ads;

public class AdView {
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
