/* Stand-in for the StartApp SDK (ad service, not rebuilt): only the members the app calls. */
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
