/*
 * Starts the Mobile Ads SDK with the AdMob app id from the string resources.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.video.social.dloader.R;

public class AdManager {
    public static void init(Context context) {
        MobileAds.initialize(context, context.getString(R.string.admob_app_id));
    }
}
