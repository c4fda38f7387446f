/*
 * Supplies a ViewPager with pages and tab titles, both read by index from two lists the caller
 * passes in. getItem, getCount and getPageTitle read those lists directly, so the title list needs
 * at least as many entries as the fragment list.
 */
package mobi.weltevio.soundcloudv2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import mobi.weltevio.soundcloudv2.fragment.BaseFragment;

public class FragmentTabsAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;
    private FragmentManager fragmentManager;

    public FragmentTabsAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        fragmentManager = fm;
        // Both lists are stored, not copied, so later changes the caller makes to them show up
        // here.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
