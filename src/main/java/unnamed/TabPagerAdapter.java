/*
 * Supplies a view pager with a fixed list of fragments and their tab titles. A position indexes
 * both the fragments list and the titles array, so titles needs at least as many entries as
 * fragments.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
	private List<BaseFragment> fragments;
    private String[] titles  = new String[0];
	@SuppressWarnings("deprecation")
	public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
        this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count comes from fragments alone. Example: three fragments with two titles make
		// getPageTitle(2) read past the end of the array.
		return this.fragments.size();
	}

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
