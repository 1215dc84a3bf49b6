package com.drarivo.suite.nicecountdown.widget.gv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture grid, with a footer row under its cells: the cube GridViewWithHeaderAndFooter
 * library's view in the app's own package.
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
