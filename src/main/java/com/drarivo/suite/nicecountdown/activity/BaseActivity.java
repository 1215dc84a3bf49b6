/*
 * Base for the app's fragment activities. onCreate calls the subclass hooks initViews, initData,
 * initEvents and afterInit in that fixed order, then records the screen size. onResume and onPause
 * report page views and session time to the analytics agent. Subclasses also share a Handler and
 * getContext and getActivity, both of which return the activity itself.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.umeng.analytics.MobclickAgent;
import com.drarivo.suite.nicecountdown.utils.DisplayUtils;

public abstract class BaseActivity extends FragmentActivity {

    public int screenWidth;
    public int screenHeight;
    /**
     * A Handler built with no looper argument binds to the thread that constructs the activity,
     * normally the main thread, so its runnables run on the UI thread.
     */
    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        initData(savedInstanceState);
        initEvents();
        afterInit(savedInstanceState);
        //获取屏幕宽高
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(this);
        // The size is read only after every init hook has returned, so screenWidth and
        // screenHeight are still 0 while those hooks run.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    protected abstract void initViews();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initEvents();

    protected void afterInit(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    protected Context getContext() {
        return this;
    }

    protected Activity getActivity() {
        return this;
    }

}
