package com.drarivo.suite.nicecountdown.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Fragment pager adapter that keeps the fragments it has added by position. Pages that leave the
 * pager are removed, so a new adapter always builds its pages afresh.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    protected SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Tells the pager that the page count may have changed.
     */
    public void refreshPages() {
        notifyDataSetChanged();
    }
}
