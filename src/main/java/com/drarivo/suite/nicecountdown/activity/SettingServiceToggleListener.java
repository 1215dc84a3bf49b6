/*
 * Keeps the notification service in step with a settings switch: turning it on starts
 * ZUIDaysService, and turning it off cancels the notification and stops the service. In both cases
 * the new state is saved through NotificationPrefs.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.drarivo.suite.nicecountdown.helper.NotificationHelper;
import com.drarivo.suite.nicecountdown.sys.service.ZUIDaysService;
import com.drarivo.suite.nicecountdown.utils.NotificationPrefs;

class SettingServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingServiceToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.startService(new Intent(this.activity.getContext(), ZUIDaysService.class));
        } else {
            NotificationHelper.cancelNotification(this.activity.getContext());
            this.activity.stopService(new Intent(this.activity.getContext(), ZUIDaysService.class));
        }
        // The preference is written for both values, so the stored flag records the switch's
        // latest state.
        NotificationPrefs.setNotificationEnabled(this.activity.getContext(), isChecked);
    }
}
