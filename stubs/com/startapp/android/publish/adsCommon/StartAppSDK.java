/* Stand-in for the StartApp SDK (ad service, not rebuilt): only the members the app calls. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
