/*
 * Schedules one wake-up alarm per countdown event. The alarm fires a broadcast to
 * ZUIDaysNotifyReceiver a set number of days before the event's notify date. scheduleEvent puts
 * the event and its index in the sorted event list into the broadcast, and that index is also the
 * PendingIntent request code. The lead time comes from the befor_notify_days preference, which
 * defaults to 1. onNotifyDaysChanged saves a new value and reschedules every stored event.
 */
package com.drarivo.suite.nicecountdown.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.receiver.ZUIDaysNotifyReceiver;
import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AlarmScheduler implements ScheduleListener {

    private Context context;
    private List<CountdownEvent> events;
    private CountdownPrefs prefs;

    public AlarmScheduler(Context context) {
        this.context = context;
        this.prefs = CountdownPrefs.getInstance(context);
    }

    @Override
    public void scheduleEvent(CountdownEvent event) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent(context, ZUIDaysNotifyReceiver.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("COUNTDOWN_MODE", event);
        notificationIntent.putExtras(bundle);

        int pos = findPosition(event);
        notificationIntent.putExtra("POSITION", pos);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so the event most recently scheduled at that position is the one
        // delivered.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pos, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        int beforNotifyDays = prefs.getInt("befor_notify_days", 1);

        try {
            // notifyTime must be a yyyy-MM-dd string and is parsed as midnight GMT. A null or
            // malformed value throws; the exception is caught below and no alarm is set.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date startDate = sdf.parse(event.notifyTime);
            Calendar targetCal = Calendar.getInstance();
            targetCal.setTime(startDate);
            // Example: with befor_notify_days at 3, the alarm is set for midnight GMT three days
            // before notifyTime; with 0 it fires at the start of that day.
            targetCal.add(Calendar.DAY_OF_YEAR, 0 - beforNotifyDays);
            // A trigger time already in the past is skipped instead of being fired at once.
            if (targetCal.after(Calendar.getInstance()))
                alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyDaysChanged(int days) {
        int currentValue = prefs.getInt("befor_notify_days", 1);
        // An unchanged value returns early, so the events are not reloaded and rescheduled.
        if (currentValue != days) {
            prefs.putInt("befor_notify_days", days);
            events = EventStore.loadAllEvents();
            for (CountdownEvent event : events) {
                scheduleEvent(event);
            }
        }
    }

    public void scheduleAll(List<CountdownEvent> eventList) {
        for (int i = 0; i < eventList.size(); i++) {
            CountdownEvent event = eventList.get(i);
            scheduleEvent(event);
        }
    }

    // 根据 id 查找该倒计天在全部列表中的位置，找不到时为 0
    private int findPosition(CountdownEvent event) {
        events = EventStore.loadAllEvents();
        int position = 0;
        for (int i = 0; i < events.size(); i++) {
            if (event.getId().equals(events.get(i).getId())) {
                position = i;
                break;
            }
        }
        return position;
    }
}
