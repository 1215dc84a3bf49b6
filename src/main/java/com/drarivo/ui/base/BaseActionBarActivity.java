/*
 * Puts every subclass screen under a shared action bar. onCreate inflates the bar layout and
 * caches its views. The setContentView overrides then add the subclass content inside the content
 * container instead of replacing the window content, so subclasses must call super.onCreate before
 * any setContentView. Setting a non-empty title posts a TitlePaddingAdjuster, which reads the
 * package-visible bar fields after layout to keep the title clear of the side buttons.
 */
package com.drarivo.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarivo.Gsn.AppLifecycleHelper;
import com.drarivo.ussuite.nicecountdown.R;
import com.drarivo.ui.webview.ZMProgressBar;

public class BaseActionBarActivity extends Activity {

    private FrameLayout contentContainer;
    /**
     * Package-private, like titleText, rightActionArea, commitButton and displayMetrics, so that
     * TitlePaddingAdjuster can read their widths and the screen density.
     */
    View backButton;
    TextView titleText;
    FrameLayout rightActionArea;
    private View backArrow;
    // 返回两个字
    private TextView backText;
    // 返回icon
    private ImageView iconView;
    private TextView rightTitleText;
    Button commitButton;
    private RelativeLayout actionBar;
    private View searchArea;
    private EditText searchInput;
    private ZMProgressBar progressBar;
    DisplayMetrics displayMetrics;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly because the overrides below add to contentContainer, which is still
        // null at this point.
        super.setContentView(R.layout.activity_abs_actionbar);
        displayMetrics = getResources().getDisplayMetrics();

        actionBar = (RelativeLayout) findViewById(R.id.action_bar);
        rightActionArea = (FrameLayout) findViewById(R.id.right_action_area);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        backButton = findViewById(R.id.btn_back);
        backArrow = findViewById(R.id.back_arrow);
        backText = (TextView) findViewById(R.id.txt_back_text);
        iconView = (ImageView) findViewById(R.id.img_icon);
        commitButton = (Button) findViewById(R.id.btn_commit);
        titleText = (TextView) findViewById(R.id.txt_title);
        rightTitleText = (TextView) findViewById(R.id.txt_right_title);
        searchArea = findViewById(R.id.search_area);
        searchInput = (EditText) findViewById(R.id.search);
        progressBar = (ZMProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the layout file's root layout params are not applied and
        // the view gets the container's default params when it is added.
        View contentView = View.inflate(this, layoutResID, null);
        setContentView(contentView);
    }

    @Override
    public void setContentView(View contentView) {
        contentContainer.addView(contentView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);
    }

    public void setTitleText(String title) {
        // Showing a title switches the bar out of search mode: the search area is hidden and the
        // title is made visible.
        if (searchArea.getVisibility() != View.GONE) {
            searchArea.setVisibility(View.GONE);
        }
        if (titleText.getVisibility() != View.VISIBLE) {
            titleText.setVisibility(View.VISIBLE);
        }

        titleText.setText(title);
        // Posting defers the padding check until after layout, when the bar views have real
        // widths; an empty title keeps whatever padding was set before.
        if (!TextUtils.isEmpty(title)) {
            titleText.post(new TitlePaddingAdjuster(this));
        }
    }

    public void setProgressVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout while it is
        // hidden.
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProgressValue(float progress) {
        progressBar.setProgress(progress);
    }

    protected void setBackText(int resId) {
        showBackText(getString(resId));
    }

    protected void showBackText(String text) {
        if (backText.getVisibility() != View.VISIBLE) {
            backText.setVisibility(View.VISIBLE);
        }
        if (iconView.getVisibility() != View.GONE) {
            iconView.setVisibility(View.GONE);
        }
        backText.setText(text);
    }

    protected void setBackClickListener(View.OnClickListener l) {
        backButton.setOnClickListener(l);
    }

    @Override
    public void onBackPressed() {
        AppLifecycleHelper.onBackPressed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
