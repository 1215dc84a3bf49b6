/*
 * Leaves the web page for the main list, or for LockActivity when a password is set, and finishes
 * the web screen so that back does not return to it.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.view.View;

import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;

class LockGateClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    LockGateClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Class clazz = ZUIDaysActivity.class;

        if (PasswordPrefs.isPasswordSet(activity.getActivity())) {
            clazz = LockActivity.class;
        }
        Intent intent = new Intent(activity, clazz);
        // SplashActivity's class is sent as the origin, the same extra the splash routes send.
        intent.putExtra("LOCK_FROM_ACTIVITY", SplashActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
