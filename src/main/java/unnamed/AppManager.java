/*
 * Holds one process-wide AppManager that owns the string store. The instance is created lazily
 * with double-checked locking on a volatile field, and getStore returns null until init has been
 * called.
 */
package unnamed;

import android.app.Application;

public class AppManager {

    private static volatile AppManager sSoleInstance = null;
    private AbstractStringStore mStore;

    public static AppManager getInstance() {
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (AppManager.class) {
                if (sSoleInstance == null) sSoleInstance = new AppManager();
            }
        }

        return sSoleInstance;
    }

    /**
     * Builds the store only on the first call and calls clear on it on every call, so later init
     * calls keep the same store object.
     */
    public void init(Application application) {
        if (mStore == null)
            mStore = new DefaultStringStore(application);
        mStore.clear();
    }

    public AbstractStringStore getStore() {
        return mStore;
    }
}
