/*
 * Declares seven callbacks, one for each activity lifecycle stage, and each is handed the Activity
 * whose state changed, including the restart stage.
 */
package unnamed;

import android.app.Activity;

public interface ActivityLifecycleListener {

     void onActivityCreated(Activity activity);

     void onActivityStarted(Activity activity);

     void onActivityResumed(Activity activity);

     void onActivityPaused(Activity activity);

     void onActivityStopped(Activity activity);

     void onActivityRestarted(Activity activity);

     void onActivityDestroyed(Activity activity);
}
