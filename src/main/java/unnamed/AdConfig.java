/*
 * Each setter writes one key with apply(), so a getter sees the value at once while the disk write
 * runs in the background. Getters return 0 or the empty string for a key never written. Several
 * stored key names differ from the method names, so code reading the "ad_config" file by key must
 * use the names shown here.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.video.social.dloader.R;

/**
 * The ad and site settings that the start fetches from the config server, kept in
 * SharedPreferences. Each getter reads the key that its setter stores.
 */
public class AdConfig {
    private final Context context;
    /**
     * The platform keeps one preferences object per file name in a process, so every AdConfig
     * instance sees values set through another.
     */
    private final SharedPreferences prefs;

    public AdConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    /**
     * Each write opens its own editor, so setting several values commits them one at a time rather
     * than together.
     */
    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setPlacement(int placement) {
        putInt("placement", placement);
    }

    public int getAdCounter() {
        return prefs.getInt("adCounter", 0);
    }

    public void setAdCounter(int adCounter) {
        putInt("adCounter", adCounter);
    }

    /** Interstitial network at start: 0 StartApp, 1 Facebook, 2 AdMob. */
    public int getAdType() {
        return prefs.getInt("large", 0);
    }

    public void setAdType(int adType) {
        putInt("large", adType);
    }

    /** Interstitial network on a site tap: 0 StartApp, 1 Facebook, 2 AdMob. */
    public int getAdProvider() {
        return prefs.getInt("small", 0);
    }

    public void setAdProvider(int adProvider) {
        putInt("small", adProvider);
    }

    public void setAdSpaceId(int adSpaceId) {
        putInt("adspaceid", adSpaceId);
    }

    public String getEditAppPackage() {
        // An unset value reads as the empty string, not null.
        return prefs.getString("packageNameMarketing", "");
    }

    public void setEditAppPackage(String packageName) {
        putString("packageNameMarketing", packageName);
    }

    public String getDeveloperId() {
        return prefs.getString("developer", "");
    }

    public void setDeveloperId(String developerId) {
        putString("developer", developerId);
    }

    public void setPublisherId(int publisherId) {
        putInt("publisherid", publisherId);
    }

    public void setSeparatorYoutube(String separator) {
        putString("strSeparatorYT", separator);
    }

    public void setSeparatorGoogleDrive(String separator) {
        putString("strSeparatorGD", separator);
    }

    public void setYoutubeApiKey(String key) {
        putString("youtube_api_key", key);
    }

    public int getSiteFilter() {
        return prefs.getInt("tag1", 0);
    }

    public void setSiteFilter(int siteFilter) {
        putInt("tag1", siteFilter);
    }

    public int getFirstSiteFlag() {
        return prefs.getInt("tag2", 0);
    }

    public void setFirstSiteFlag(int firstSiteFlag) {
        putInt("tag2", firstSiteFlag);
    }

    public int getEditAppFlag() {
        return prefs.getInt("isHD", 0);
    }

    public void setEditAppFlag(int editAppFlag) {
        putInt("isHD", editAppFlag);
    }

    /**
     * Unlike the other getters, this reads a string resource, so no stored setting can change it.
     */
    public String getFacebookInterstitialId() {
        return context.getString(R.string.facebook_interstitial_id);
    }
}
