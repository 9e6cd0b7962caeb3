/*
 * Supplies FragmentPagerAdapter with pages and titles from two caller-owned parallel lists.
 * getItem hands out the fragment at a position and also remembers it in a field exposed by
 * getFragment. When the lists are null, the page count falls back to zero and titles to empty
 * strings.
 */
package com.weltador.eclipse.wmsapp.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class BaseViewPagerAdapter extends FragmentPagerAdapter {
    private BaseMaintFragment fragment;
    private ArrayList<String> titles;
    private ArrayList<BaseMaintFragment> childFragments;

    public BaseViewPagerAdapter(FragmentManager fm, int behavior, ArrayList<BaseMaintFragment> childFragments, ArrayList<String> titles) {
        super(fm, behavior);
        this.childFragments = childFragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // A negative position or null list keeps the previously remembered fragment, and
        // requireNonNull throws if none was ever set.
        if (position >= 0 && childFragments != null) {
            fragment = childFragments.get(position);
        }
        return Objects.requireNonNull(fragment);
    }

    @Override
    public int getCount() {
        return childFragments != null ? childFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An index past the end still throws from get; only a negative position or null titles
        // give an empty title.
        if (position >= 0 && titles != null) {
            return titles.get(position);
        } else {
            return "";
        }
    }

    public BaseMaintFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseMaintFragment fragment) {
        this.fragment = fragment;
    }

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public ArrayList<BaseMaintFragment> getChildFragments() {
        return childFragments;
    }

    public void setChildFragments(ArrayList<BaseMaintFragment> childFragments) {
        this.childFragments = childFragments;
    }
}
