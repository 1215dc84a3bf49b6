/*
 * Splits fragment setup into three subclass hooks. init runs from onCreate. onCreateView inflates
 * a wrapper layout, gets the subclass view from createContentView, passes it to setupView and
 * places it in the wrapper's content frame. findChildView searches only that frame, so it works
 * only after onCreateView has run.
 */
package com.drarivo.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarivo.ussuite.nicecountdown.R;

public abstract class BaseFragment extends Fragment {
    private FrameLayout contentFrame;
    /**
     * Created when the fragment is constructed, so it is bound to the looper of the constructing
     * thread.
     */
    protected Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // setContentView
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.lib_ui_abs_base_fragment, null);
        contentFrame = (FrameLayout) root.findViewById(R.id.view_content);
        View contentView = createContentView(inflater, contentFrame, savedInstanceState);
        setupView(contentView);
        // Content that createContentView already attached, for example by inflating into the given
        // root, is not added a second time.
        if (contentView.getParent() == null) {
            contentFrame.addView(contentView);
        }

        return root;
    }

    protected abstract void init();

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState);

    protected final View findChildView(int id) {
        return id < 0 ? null : contentFrame.findViewById(id);
    }

    protected abstract void setupView(View v);
}
