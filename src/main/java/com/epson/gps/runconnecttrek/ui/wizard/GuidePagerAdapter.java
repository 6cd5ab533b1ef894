/*
 * Supplies guide pages to a pager from a sparse array of Fragments keyed by id and filled through
 * addFragment, and getCount is the number of stored pages.
 */
package com.epson.gps.runconnecttrek.ui.wizard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.epson.gps.common.util.ObjectSparseArray;

public final class GuidePagerAdapter extends FragmentPagerAdapter {
    /** 全ページのFragmentを保持 */
    private ObjectSparseArray<Fragment> fragments;
    final ActivityInitialGuide guide;

    public GuidePagerAdapter(final ActivityInitialGuide guide,
            final FragmentManager fm) {
        super(fm);
        this.fragments = new ObjectSparseArray<Fragment>();
        this.guide = guide;
    }

    public final void addFragment(final int id, final Fragment fragment) {
        fragments.put(id, fragment);
    }

    @Override
    public final Fragment getItem(final int position) {
        // The position is used directly as the key, so a page shows at position 2 only if it was
        // added under id 2; ids should run 0 to count-1.
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }
}
