/*
 * Handles the splash screen's messages. On first install it opens the guide video. Otherwise it
 * continues to the main list, or to LockActivity when a password is set. The splash is finished in
 * both cases.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;

/**
 * The no-argument Handler constructor binds this handler to the Looper of the thread that creates
 * it.
 */
class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // FIRST_INSTALL goes to the guide video and DELAYED_MSG to the main flow; other values are
        // ignored.
        switch (msg.what) {
            case SplashActivity.FIRST_INSTALL: {
                //进入引导
                Intent wel = new Intent(activity.getActivity(), GuideVideoActivity.class);
                activity.getActivity().startActivity(wel);
                activity.getActivity().finish();
                break;
            }
            case SplashActivity.DELAYED_MSG: {
                //进入主页
                Class clazz = ZUIDaysActivity.class;
                if (PasswordPrefs.isPasswordSet(activity.getContext())) {
                    clazz = LockActivity.class;
                }
                Intent intent = new Intent(activity, clazz);
                // The origin extra matches the one sent by LockGateClickListener and
                // SplashCountdownTick.
                intent.putExtra("LOCK_FROM_ACTIVITY", SplashActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
        }
    }
}
