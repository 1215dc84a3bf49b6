/*
 * Handles an event's reminder broadcast: it posts a notification with the event's title that opens
 * the pager at the given position. For repeatType 1 it also moves the stored reminder date forward
 * and schedules the next alarm. The intent carries the event as a serialized extra, but the
 * roll-over reads and writes the database row with the same countId and then hands it to
 * AlarmScheduler. Errors are printed and never rethrown, so a failed roll-over leaves the old
 * notifyTime in place.
 */
package com.drarivo.suite.nicecountdown.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.activeandroid.query.Select;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.log.AppLogger;
import com.drarivo.suite.nicecountdown.activity.ZUIDaysPagerActivity;
import com.drarivo.suite.nicecountdown.helper.AlarmScheduler;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.DateUtils;
import com.drarivo.suite.nicecountdown.utils.LunarCalendar;
import com.drarivo.suite.nicecountdown.utils.LunarDateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZUIDaysNotifyReceiver extends BroadcastReceiver {
    /**
     * Notification.Builder.build() needs API 16, which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onReceive(final Context context, Intent intent) {
        try {
            // POSITION defaults to 0 and is only passed on to the pager activity.
            int position = intent.getIntExtra("POSITION", 0);
            CountdownEvent entity = (CountdownEvent) intent.getSerializableExtra("COUNTDOWN_MODE");
            if (entity != null) {
                AppLogger.log("ZUIDaysNotifyReceiver", "entity = " + entity.title);

                String title = context.getResources().getString(R.string.app_name);
                String text = entity.title;
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Notification.Builder builder = new Notification.Builder(context);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher));
                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setContentTitle(title);
                builder.setContentText(text);
                builder.setAutoCancel(true);

                Intent startIntent = new Intent(context, ZUIDaysPagerActivity.class);
                startIntent.putExtra("POSITION", position);
                // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
                // drops activities above an existing pager instance.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The event's countId, cast to int, is both the PendingIntent request code and the
                // notification id. Each event therefore keeps its own notification, and
                // FLAG_UPDATE_CURRENT refreshes the POSITION extra when the same event fires
                // again.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) entity.countId, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pendingIntent);

                Notification notification = builder.build();

                manager.notify((int) entity.countId, notification);

                if (entity.repeatType == 1) {   // 每年提醒
                    try {
                        // Reads the stored row rather than the intent's copy; if no row matches,
                        // storedEvent is null and the resulting exception is caught by the outer
                        // handler, skipping the reschedule.
                        CountdownEvent storedEvent = new Select()
                                .from(CountdownEvent.class)
                                .where("CountId = ?", entity.countId)
                                .executeSingle();
                        AppLogger.log("ZUIDaysNotifyReceiver", "entity countId " + storedEvent.countId);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        AppLogger.log("ZUIDaysNotifyReceiver", "entity before notify time " + storedEvent.notifyTime);
                        Date notifyTime = sdf.parse(storedEvent.notifyTime);
                        // For lunar events the base date is the next solar occurrence from
                        // nextOccurrence, so the Feb 29 test below looks at that date, not the
                        // original one.
                        Date date = null;
                        if (storedEvent.dateType == 0) {
                            date = sdf.parse(storedEvent.normalDate);
                        } else {
                            String dateStr = LunarDateUtils.nextOccurrence(storedEvent.normalDate);
                            date = sdf.parse(dateStr);
                        }
                        Calendar calendar = Calendar.getInstance();
                        Calendar target = Calendar.getInstance();
                        // The year step is applied to the last notifyTime, not to the event's base
                        // date, so each alarm moves the reminder on from where it last fired.
                        calendar.setTime(notifyTime);
                        target.setTime(date);

                        int month = target.get(Calendar.MONTH);
                        int day = target.get(Calendar.DAY_OF_MONTH);
                        // A Feb 29 target moves notifyTime four years, e.g. 2024-02-29 to
                        // 2028-02-29. Any other solar date moves one year.
                        if (month == Calendar.FEBRUARY && day == 29) {
                            calendar.add(Calendar.YEAR, 4);
                        } else {
                            calendar.add(Calendar.YEAR, 1);
                        }
                        if (storedEvent.dateType != 0) {
                            // A lunar event moves to its lunar month and day in the next lunar year.
                            int[] lunar = LunarDateUtils.toLunarFields(storedEvent.normalDate);
                            // The next lunar year is counted from notifyTime's lunar year, and the
                            // converted date replaces the solar year step above; the -1 turns the
                            // 1-based month used with LunarCalendar (see splitDate) into
                            // Calendar's 0-based month.
                            int[] next = LunarCalendar.lunarToSolar(LunarDateUtils.toLunarFields(storedEvent.notifyTime)[0] + 1, lunar[1], lunar[2], false);
                            calendar.set(next[0], next[1] - 1, next[2]);
                        }
                        storedEvent.notifyTime = DateUtils.formatDate(new Date(calendar.getTimeInMillis()), "yyyy-MM-dd");
                        storedEvent.save();

                        // Scheduling follows the save, so the alarm uses the advanced notifyTime.
                        new AlarmScheduler(context).scheduleEvent(storedEvent);
                    }
                    catch (ParseException e) {

                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
