/*
 * Runs after the confirm delay: closes the dialog, toasts the prepare string, then shows a
 * notification under model.notificationId whose text is the notification string formatted with the
 * app's label.
 */
package com.garvinex.library.ui;

import android.widget.Toast;

import com.garvinex.library.notification.NotificationHelper;
import com.garvinex.library.res.ResourceIds;

class DelayedFinishRunnable implements Runnable {

    final DelayedFinishClickListener listener;

    DelayedFinishRunnable(DelayedFinishClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.finish();
        // The toast and notification take the application context, which stays valid after the
        // activity has finished.
        Toast.makeText(listener.dialog.getApplicationContext(),
                listener.dialog.getString(ResourceIds.StringRes.garvinex_upgrade_sdk_prepare_str),
                Toast.LENGTH_SHORT).show();
        NotificationHelper.getInstance(listener.dialog.getApplicationContext()).showNotification(listener.dialog.model.notificationId,
                String.format(
                        listener.dialog.getString(ResourceIds.StringRes.garvinex_upgrade_sdk_notification_str),
                listener.dialog.getAppName(listener.dialog.getApplicationContext())));

    }
}
