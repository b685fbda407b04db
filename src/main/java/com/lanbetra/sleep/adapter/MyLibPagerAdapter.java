/*
 * Gives a ViewPager one page for each fragment in the caller's list, and page i is element i. The
 * list reference is kept as passed, so a position past its end throws from List.get.
 */
package com.lanbetra.sleep.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * MainActivity's pager: one page per fragment, in the list's order.
 */
public class MyLibPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MyLibPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
