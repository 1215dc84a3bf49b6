package com.drarivo.suite.nicecountdown.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarivo.suite.nicecountdown.sys.service.ZUIDaysService;
import com.drarivo.suite.nicecountdown.utils.DateUtils;

/**
 * Gets the once-a-minute time tick. When the day has changed it starts the service again, which
 * re-arms the alarms and shows the notification card with the new date.
 */
public class DateChangReceiver extends BroadcastReceiver {

    private String lastDay = DateUtils.today();

    @Override
    public void onReceive(Context context, Intent intent) {
        String today = DateUtils.today();
        if (!today.equals(lastDay)) {
            lastDay = today;
            context.startService(new Intent(context, ZUIDaysService.class));
        }
    }
}
