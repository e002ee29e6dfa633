/*
 * Base for fragments that supply a layout id and a view-setup step. onCreateView passes any saved
 * bundle to restoreState, inflates getLayoutId() without attaching it to the container, and hands
 * the root to initViews.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach, which runs before onCreateView, so initViews can already use it.
     */
    protected Activity activity;
    protected void restoreState(Bundle savedInstanceState) {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        int layout = getLayoutId();
        View view = inflater.inflate(layout, container, false);
        initViews(view);
        return view;
    }

    protected abstract void initViews(View view);

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

}
