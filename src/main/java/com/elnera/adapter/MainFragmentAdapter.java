/*
 * Feeds a fixed array of fragments to a ViewPager, one page per element, and returns the same
 * fragment instance for each position.
 */
package com.elnera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class MainFragmentAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragmentArray = null;

    public MainFragmentAdapter(FragmentManager fm, Fragment[] fragmentArray) {
        super(fm);
        mFragmentArray = fragmentArray;
    }

    @Override
    public int getCount() {
        return mFragmentArray.length;
    }

    @Override
    public Fragment getItem(int i) {
        return mFragmentArray[i];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // FragmentPagerAdapter detaches the page's fragment here rather than removing it, so the
        // same instance is reattached when the page comes back.
        super.destroyItem(container, position, object);
    }
}
