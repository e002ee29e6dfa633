/*
 * Replaces whatever fragment sits in one container view of a support-library activity, optionally
 * recording the swap on the back stack.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * FragmentSwitcher - Helper class for switch Fragment
 */
public class FragmentSwitcher {
    private static String TAG = "FragmentTransactionHelper";
    private FragmentActivity activity;
    private int containerId;
    private FragmentManager fragmentManager;

    public FragmentSwitcher(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
        // Fetched once here and reused by every transaction in replaceFragment.
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public void replaceFragment(Fragment newFragment, boolean isBackStack) {
        if (activity.getSupportFragmentManager() != null) {
            if (isBackStack) {
                // addToBackStack(null) stores the transaction without a name, so pressing back
                // reverses this replace and shows the previous fragment again.
                fragmentManager.beginTransaction().replace(containerId, newFragment).addToBackStack(null).commit();
            } else {
                fragmentManager.beginTransaction().replace(containerId, newFragment).commit();
            }
        }
    }
}
