/*
 * Pairs fragments with tab titles for a view pager. addFragment appends to two parallel lists, so
 * position i gives the i-th fragment and its title, and the page count is the number of fragments
 * added. Fragments added after the adapter is attached need notifyDataSetChanged before the pager
 * shows them.
 */
package com.soldatec.cazalla.adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SectionPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList= new ArrayList<>();
    private final List<String> mFragmenttitleList= new ArrayList<>();


    public SectionPageAdapter(FragmentManager fm) {

        super(fm);
    }

    public void addFragment (Fragment fragment, String title){
        mFragmentList.add(fragment);
        mFragmenttitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {

        return mFragmentList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        return mFragmenttitleList.get(position);
    }

    @Override
    public int getCount() {

        return mFragmentList.size();
    }
}
