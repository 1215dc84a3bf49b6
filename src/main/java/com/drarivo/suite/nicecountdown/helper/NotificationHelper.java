/*
 * Builds the persistent notification from a RemoteViews layout and posts it by calling
 * startForeground on the given Service. Each of its two click targets opens an activity, and
 * LockActivity takes its place whenever a password is stored. The countdown text comes from the
 * EventDraft passed in, and a draft that has a date also pre-fills the add screen.
 */
package com.drarivo.suite.nicecountdown.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.drarivo.suite.nicecountdown.activity.AddEventActivity;
import com.drarivo.suite.nicecountdown.activity.LockActivity;
import com.drarivo.suite.nicecountdown.activity.SplashActivity;
import com.drarivo.suite.nicecountdown.activity.ZUIDaysActivity;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.model.EventDraft;
import com.drarivo.suite.nicecountdown.utils.DateUtils;
import com.drarivo.suite.nicecountdown.utils.LunarCalendar;
import com.drarivo.suite.nicecountdown.utils.LunarDateUtils;
import com.drarivo.ussuite.nicecountdown.R;

/**
 * 常驻通知栏
 * 显示当前日期和农历
 * 离当前最近的倒计天的标题和距离天数
 * 如果没有倒计天，就显示默认文案，点击按钮引导用户去添加新的倒计天
 * <p/>
 * 通知 id：1881028369
 */
public class NotificationHelper {

    /**
     * Static and read without a check, so setContext must be called before showNotification, which
     * otherwise throws a NullPointerException.
     */
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void showNotification(Service service, EventDraft draft) {
        RemoteViews remote = new RemoteViews(appContext.getPackageName(), R.layout.notification_bar);
        Class openClass = AddEventActivity.class;
        if (PasswordPrefs.isPasswordSet(appContext)) {
            openClass = LockActivity.class;
        }

        Intent addIntent = new Intent(appContext, openClass);
        // The extra is the Class object itself, stored as a Serializable. The body intent below
        // passes SplashActivity instead.
        addIntent.putExtra("LOCK_FROM_ACTIVITY", NotificationHelper.class);
        addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Only a draft with a date pre-fills the add screen. The event gets the default edit
        // picture and a fixed color and is passed under ENTITY.
        if (draft != null && draft.date != null) {
            CountdownEvent eventDraft = new CountdownEvent();
            eventDraft.title = draft.title;
            eventDraft.normalDate = draft.date;
            eventDraft.dateType = 0;
            eventDraft.repeatType = 0;
            eventDraft.imagePath = "assets://pictures/edit_default.jpg";
            eventDraft.color = "#E610BDDC";

            Bundle bundle = new Bundle();
            bundle.putSerializable("ENTITY", eventDraft);
            addIntent.putExtras(bundle);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the extras of the same
        // PendingIntent, so the button always carries the latest draft, or none when the draft has
        // no date.
        remote.setOnClickPendingIntent(R.id.btn_to_add,
                PendingIntent.getActivity(appContext, 0, addIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // Today's date is split into three ints and converted; lunar entries 1 and 3 build the
        // month text and entry 2 the day text.
        int[] date = LunarDateUtils.splitDate(DateUtils.today());
        int[] lunar = LunarCalendar.solarToLunar(date[0], date[1], date[2]);

        String lunarTip = appContext.getString(R.string.lunar) + LunarCalendar.formatMonth(lunar[1], lunar[3]) +
                appContext.getString(R.string.month) + LunarCalendar.formatDay(lunar[2]);


        remote.setTextViewText(R.id.text_today, DateUtils.todayMonthDay() + " " + lunarTip);

        String contentText;

        if (draft != null && draft.date != null) {
            // 与当前的时间的关系
            String days = DateUtils.formatRelativeDate(draft.date, 0, "dd");
            if (days.equals("00")) {
                contentText = appContext.getString(R.string.today_is) + draft.title;
            } else {
                contentText = appContext.getString(R.string.distance) + draft.title + appContext.getString(R.string.countdown) + days + appContext.getString(R.string.days);
            }
        } else {
            // Used when the draft is null or has no date.
            contentText = appContext.getString(R.string.default_holiday);
        }

        remote.setTextViewText(R.id.text_holiday_countdown,contentText);

        Class openClassQuick = ZUIDaysActivity.class;
        if (PasswordPrefs.isPasswordSet(appContext)) {
            openClassQuick = LockActivity.class;
        }

        Intent intent = new Intent(appContext, openClassQuick);
        intent.putExtra("LOCK_FROM_ACTIVITY", SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Notification notification = new Notification();
        notification.icon = R.drawable.icon_notification;
        notification.tickerText = appContext.getString(R.string.app_name);
        notification.when = System.currentTimeMillis();
        notification.contentView = remote;
        // R.string.app_name serves as the request code, which keeps this PendingIntent apart from
        // the add button's code 0.
        notification.contentIntent = PendingIntent.getActivity(appContext, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // cancelNotification uses this same fixed id; the two must match for cancel to remove this
        // notification.
        service.startForeground(1881028369, notification);
    }

    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancel(1881028369);
    }
}
