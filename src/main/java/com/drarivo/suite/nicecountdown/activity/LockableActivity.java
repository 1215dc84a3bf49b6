/*
 * Shows LockActivity when this activity resumes while a password is set. It does not do so on the
 * first resume after creation or on a return from an activity this one started.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.os.Bundle;

import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;

public abstract class LockableActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate, so the first onResume skips the lock.
        this.skipLock = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PasswordPrefs.isPasswordSet(getContext())) {
            if (skipLock) {
                skipLock = false;
            } else {
                // This call goes through the override below, which sets skipLock, so returning
                // from the lock screen does not lock again.
                startActivity(new Intent(this, LockActivity.class));
            }
        }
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
