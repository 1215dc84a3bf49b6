package com.drarivo.suite.nicecountdown.ui.item;

import android.view.View;

/**
 * One row of the About screen: a title, a subtitle and what a tap does.
 */
public class ActionItem {
    public String title;
    public String subTitle;
    public View.OnClickListener clickListener;
}
