/*
 * Adds the password lock to a swipe-back activity and repeats BaseActivity's set-up. onCreate sets
 * skipLock, runs initViews, initData, initEvents and afterInit in order, then records the screen
 * size. onResume reports analytics and, when a password is set, either clears skipLock or starts
 * LockActivity. Both start overrides set skipLock, so returning from a screen this activity opened
 * does not bring up the lock.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.brixd.android.swipeback.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;
import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
import com.drarivo.suite.nicecountdown.utils.DisplayUtils;

public abstract class LockableSwipeActivity extends SwipeBackActivity {

    public int screenWidth;
    public int screenHeight;

    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before the init hooks run, so the first onResume after creation passes
        // without locking.
        this.skipLock = true;
        initViews();
        initData(savedInstanceState);
        initEvents();
        afterInit(savedInstanceState);

        //获取屏幕宽高
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(this);
        // The size is read after the hooks, so it is still 0 while they run.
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
        if (PasswordPrefs.isPasswordSet(getContext())) {
            if (skipLock) {
                skipLock = false;
            } else {
                // Going through the overridden startActivity sets skipLock, so the resume after
                // LockActivity closes does not start it again.
                startActivity(new Intent(this, LockActivity.class));
            }
        }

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

    private boolean skipLock;

    @Override
    public void startActivity(Intent intent) {
        this.skipLock = true;
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        this.skipLock = true;
        super.startActivityForResult(intent, requestCode);
    }
}
