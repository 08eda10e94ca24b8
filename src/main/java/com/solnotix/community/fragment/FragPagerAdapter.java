/*
 * A ViewPager adapter over a prebuilt list of fragments with their tab titles.
 * FragmentStatePagerAdapter manages the page lifecycle and saved state, while this class supplies
 * the fragments, the page count and the titles.
 */
package com.solnotix.community.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

public class FragPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<String> titles;
    private List<BaseFragment> fragments;

    public FragPagerAdapter(FragmentManager fm, Context context, List<String> titles, List<BaseFragment> fragments) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same prebuilt instance each time, so the list needs one fragment per page.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any exception while the base class creates or restores the page is logged, and null is
        // returned instead of the fragment.
        Fragment fragment = null;
        try {
            fragment = (Fragment) super.instantiateItem(container, position);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "", e);
        }
        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles repeat when there are fewer titles than pages: with 3 titles and 5 pages,
        // position 4 gets titles[1]. The title list must not be empty, because a size of zero
        // makes the modulo throw ArithmeticException.
        return titles.get(position % titles.size());
    }
}
