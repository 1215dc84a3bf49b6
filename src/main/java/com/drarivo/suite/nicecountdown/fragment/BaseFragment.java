/*
 * Template base for fragments. onCreate runs the subclass's initData and then records the screen
 * size in pixels. onCreateView inflates through createView and passes the result to initViews
 * before returning it.
 */
package com.drarivo.suite.nicecountdown.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarivo.suite.nicecountdown.utils.DisplayUtils;

public abstract class BaseFragment extends Fragment {
    public int screenWidth;
    public int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the screen size is stored, so screenWidth and screenHeight are
        // still 0 inside it on first creation.
        initData(savedInstanceState);
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(getActivity());
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View createView = createView(inflater, container, savedInstanceState);
        initViews(createView);
        return createView;
    }

    protected abstract void initViews(View createView);

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);
}
