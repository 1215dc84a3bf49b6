/*
 * Shows the results of an update check as toasts: a message whose what is 1 shows
 * is_the_last_version, 2 shows check_update_error, and any other value is ignored.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarivo.ussuite.nicecountdown.R;

class SettingUpdateHandler extends Handler {
    final SettingActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, so
     * this handler must be built on a thread that has one, such as the main thread.
     */
    SettingUpdateHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(activity.getApplicationContext(), this.activity.getString(R.string.is_the_last_version), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(activity.getApplicationContext(), this.activity.getString(R.string.check_update_error), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
