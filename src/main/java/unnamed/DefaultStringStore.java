package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app's store: the string set of AbstractStringStore in memory, and the app-lock passcode in
 * SharedPreferences, where clear() leaves it.
 */
public class DefaultStringStore extends AbstractStringStore {
    private final SharedPreferences prefs;

    public DefaultStringStore(Application application) {
        prefs = application.getSharedPreferences("app_lock", Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        mStore.clear();
        count = 0;
    }

    @Override
    public boolean add(String element) {
        boolean added = mStore.add(element);
        count = mStore.size();
        return added;
    }

    @Override
    public boolean remove(String element) {
        boolean removed = mStore.remove(element);
        count = mStore.size();
        return removed;
    }

    @Override
    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public String getPasscode() {
        return prefs.getString("passcode", "");
    }

    /** An empty passcode turns the lock off. */
    @Override
    public void setPasscode(String passcode) {
        prefs.edit().putString("passcode", passcode).apply();
    }

    @Override
    public boolean isPasscodeLockEnabled() {
        return !TextUtils.isEmpty(getPasscode());
    }
}
