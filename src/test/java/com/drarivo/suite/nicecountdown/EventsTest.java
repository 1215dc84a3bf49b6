/*
 * Checks on Robolectric, with the stub server up, the events the app seeds on first start, how
 * DateUtils moves yearly solar and lunar events to their next date, the lunar calendar, the alarms
 * AlarmScheduler sets, and the reminder and card notifications of ZUIDaysService. The helpers find
 * each alarm by the title of the CountdownEvent in its PendingIntent's "COUNTDOWN_MODE" extra:
 * alarmTimes reads the trigger times and fire sends the matching alarms and then idles the main
 * looper so the receivers run. apply and text inflate a notification's RemoteViews to read or
 * click them. AppRule clears the app's singletons after each test.
 */
package com.drarivo.suite.nicecountdown;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.drarivo.suite.nicecountdown.activity.AddEventActivity;
import com.drarivo.suite.nicecountdown.activity.LockActivity;
import com.drarivo.suite.nicecountdown.activity.ZUIDaysActivity;
import com.drarivo.suite.nicecountdown.activity.ZUIDaysPagerActivity;
import com.drarivo.suite.nicecountdown.application.ZUIDaysApplication;
import com.drarivo.suite.nicecountdown.helper.AlarmScheduler;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.helper.NotificationHelper;
import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.model.EventDraft;
import com.drarivo.suite.nicecountdown.receiver.DateChangReceiver;
import com.drarivo.suite.nicecountdown.sys.service.ZUIDaysService;
import com.drarivo.suite.nicecountdown.utils.DateUtils;
import com.drarivo.suite.nicecountdown.utils.LunarCalendar;
import com.drarivo.suite.nicecountdown.utils.NotificationPrefs;
import com.drarivo.ussuite.nicecountdown.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.drarivo.suite.nicecountdown.AppRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3: the sample events of a first start, next dates, reminder alarms, the reminder
 * notification and the notification card with its service.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * 86,400,000 ms, used to turn a lead of n days into the expected alarm time.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Rule
    public AppRule app = new AppRule(true);

    /**
     * JUnit builds a new instance for each test, so these fields always belong to the current
     * test's application.
     */
    private final Application a = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void firstStartSeedsFiveEventsOnce() {
        // The Application's onCreate has already run when the test starts, so the store holds the
        // seeded events.
        List<CountdownEvent> events = EventStore.loadAllEvents();
        assertEquals(5, events.size());
        assertEquals(a.getString(R.string.cd_title_1), events.get(0).title);
        assertEquals(a.getString(R.string.cd_title_5), events.get(4).title);
        // Only the fourth and fifth seeded events get an alarm.
        assertEquals(new HashSet<>(Arrays.asList(events.get(3).title, events.get(4).title)), alarmTimes().keySet());
        ((ZUIDaysApplication) a).onCreate();
        assertEquals(5, EventStore.loadAllEvents().size());
    }

    @Test
    public void yearlyEventsMoveToTheirNextDate() {
        // next is 100 days ahead and first is 8 years before it, so a yearly solar event dated
        // first has its next occurrence at next, and the relative count is "100".
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_YEAR, 100);
        Calendar first = (Calendar) next.clone();
        first.add(Calendar.YEAR, -8);
        assertEquals(day(next), DateUtils.refreshNextDate(event(1, 0, day(first))).notifyTime);
        assertEquals("100", DateUtils.formatRelativeDate(day(first), 1, "d"));
        // With repeatType 0 the date is not moved, even though it is past.
        assertEquals(day(first), DateUtils.refreshNextDate(event(0, 0, day(first))).notifyTime);
        // 2000-02-05 was 正月初一: a lunar yearly event comes back on the next 正月初一
        String festival = "";
        int y = next.get(Calendar.YEAR) - 2;
        for (; festival.compareTo(DateUtils.today()) <= 0; y++) {
            int[] d = LunarCalendar.lunarToSolar(y, 1, 1, false);
            festival = String.format("%d-%02d-%02d", d[0], d[1], d[2]);
        }
        // repeatType 1 with dateType 1 is a yearly event on the lunar calendar.
        CountdownEvent lunar = DateUtils.refreshNextDate(event(1, 1, "2000-02-05"));
        assertEquals(festival, lunar.notifyTime);
        // its reminder moves it on to the 正月初一 after that
        lunar.save();
        new AlarmScheduler(a).scheduleEvent(lunar);
        fire(lunar.title);
        int[] d = LunarCalendar.lunarToSolar(y, 1, 1, false);
        assertEquals(String.format("%d-%02d-%02d", d[0], d[1], d[2]), new Select().from(CountdownEvent.class)
                .where("Id = ?", lunar.getId()).<CountdownEvent>executeSingle().notifyTime);
    }

    @Test
    public void feb29ComesBackOnlyInLeapYears() {
        // y becomes the first year divisible by 4 whose Feb 29 lies after today.
        int y = Calendar.getInstance().get(Calendar.YEAR);
        while (y % 4 != 0 || (y + "-02-29").compareTo(DateUtils.today()) <= 0) y++;
        CountdownEvent leap = DateUtils.refreshNextDate(event(1, 0, "2000-02-29"));
        assertEquals(y + "-02-29", leap.notifyTime);
        leap.save();
        new AlarmScheduler(a).scheduleEvent(leap);
        fire(leap.title);
        // Firing moves the event on by four years, skipping the years in between.
        assertEquals((y + 4) + "-02-29", new Select().from(CountdownEvent.class).where("Id = ?", leap.getId())
                .<CountdownEvent>executeSingle().notifyTime);
    }

    @Test
    public void lunarCalendarAcrossLeapMonthsAndYearEdges() {
        // solarToLunar returns {year, month, day, leap flag}. Here the flag is 1, since the solar
        // day falls in the leap second month of that lunar year.
        assertArrayEquals(new int[]{2023, 2, 1, 1}, LunarCalendar.solarToLunar(2023, 3, 22));
        // The last lunar day of a year can fall in the next solar year.
        assertArrayEquals(new int[]{2023, 12, 30, 0}, LunarCalendar.solarToLunar(2024, 2, 9));
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarCalendar.solarToLunar(2024, 2, 10));
        assertArrayEquals(new int[]{1901, 1, 1, 0}, LunarCalendar.solarToLunar(1901, 2, 19));
        // lunarToSolar takes a leap flag and returns {year, month, day} only.
        assertArrayEquals(new int[]{2025, 7, 25}, LunarCalendar.lunarToSolar(2025, 6, 1, true));
        assertArrayEquals(new int[]{2026, 2, 16}, LunarCalendar.lunarToSolar(2025, 12, 29, false));
        assertArrayEquals(new int[]{2026, 2, 17}, LunarCalendar.lunarToSolar(2026, 1, 1, false));
        // A year with a leap month has 13 names, with the leap month right after its regular
        // month.
        assertEquals("闰二月", LunarCalendar.getMonthNames(2023)[2]);
        assertEquals(13, LunarCalendar.getMonthNames(2023).length);
        assertEquals("闰四", LunarCalendar.formatMonth(4, 1));
        assertEquals("初十 二十 廿一 三十", LunarCalendar.formatDay(10) + " " + LunarCalendar.formatDay(20) + " "
                + LunarCalendar.formatDay(21) + " " + LunarCalendar.formatDay(30));
    }

    @Test
    public void alarmsRingBeforeTheNotifyDayOnlyWhileAhead() throws Exception {
        AlarmScheduler scheduler = new AlarmScheduler(a);
        // With a lead of two days the existing alarms are set again, each to the GMT midnight of
        // the notify day minus 2 × DAY.
        scheduler.onNotifyDaysChanged(2);
        List<CountdownEvent> events = EventStore.loadAllEvents();
        Map<String, Long> times = alarmTimes();
        assertEquals(2, times.size());
        assertEquals(gmt(events.get(4).notifyTime) - 2 * DAY, (long) times.get(events.get(4).title));
        // unreadable, or ahead by less than the days before
        CountdownEvent once = events.get(0);
        // An empty date, or one only a day ahead when the lead is two days, sets no alarm, so the
        // count stays at 2.
        once.notifyTime = "";
        scheduler.scheduleEvent(once);
        once.notifyTime = DateUtils.formatDate(new java.util.Date(System.currentTimeMillis() + DAY), "yyyy-MM-dd");
        scheduler.scheduleEvent(once);
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void alarmPostsTheReminderAndRollsAYearlyEvent() throws Exception {
        CountdownEvent school = EventStore.loadAllEvents().get(4);
        // The reminder is posted under the event's countId as its notification id.
        fire(school.title);
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification((int) school.countId);
        assertEquals(a.getString(R.string.app_name), shadowOf(n).getContentTitle());
        assertEquals(school.title, shadowOf(n).getContentText());
        String rolled = EventStore.loadAllEvents().get(4).notifyTime;
        // The yearly event rolls on by one year: the first four characters are read as a number,
        // one is added, and "-MM-dd" is kept.
        assertEquals(Integer.parseInt(school.notifyTime.substring(0, 4)) + 1 + school.notifyTime.substring(4), rolled);
        // The new alarm uses the default lead of one day.
        assertEquals(gmt(rolled) - DAY, (long) alarmTimes().get(school.title));
        ZUIDaysPagerActivity pager = Robolectric.buildActivity(ZUIDaysPagerActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        assertEquals(4, ((ViewPager) pager.findViewById(R.id.image_pager)).getCurrentItem());
    }

    @Test
    public void serviceShowsTheCardWithTheHolidayFromTheServer() throws Exception {
        // Starting the app starts the service. All alarms are cancelled first, so the two alarms
        // asserted below must come from the service itself.
        Intent start = shadowOf(a).getNextStartedService();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            ((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
        ZUIDaysService service = Robolectric.buildService(ZUIDaysService.class, start).create().startCommand(0, 1).get();
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The id the service posts its card under.
        assertEquals(1881028369, shadowOf(service).getLastForegroundNotificationId());
        Notification card = shadowOf(service).getLastForegroundNotification();
        // Before the server answers, the card shows today with its lunar date and the default
        // holiday.
        assertTrue(text(card, R.id.text_today).startsWith(DateUtils.todayMonthDay() + " 农历"));
        assertEquals(a.getString(R.string.default_holiday), text(card, R.id.text_holiday_countdown));
        // The server data arrives on other threads, so this waits until a new card replaces the
        // first one.
        waitFor(() -> shadowOf(service).getLastForegroundNotification() != card);
        View view = apply(shadowOf(service).getLastForegroundNotification());
        // The add button starts AddEventActivity with the holiday as the "ENTITY" extra.
        view.findViewById(R.id.btn_to_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        String holiday = ((CountdownEvent) add.getSerializableExtra("ENTITY")).title;
        assertTrue(((TextView) view.findViewById(R.id.text_holiday_countdown)).getText().toString()
                .matches("距离" + holiday + "还有\\d+天|今天是" + holiday));
        AddEventActivity screen = Robolectric.buildActivity(AddEventActivity.class, add).setup().get();
        assertEquals(holiday, ((TextView) screen.findViewById(R.id.title_current)).getText().toString());
    }

    @Test
    public void cardBranches() throws Exception {
        ZUIDaysService service = Robolectric.buildService(ZUIDaysService.class).get();
        // A draft dated today gives the "今天是" text, not a day count.
        EventDraft draft = new EventDraft();
        draft.title = "元旦";
        draft.date = DateUtils.today();
        NotificationHelper.showNotification(service, draft);
        assertEquals("今天是元旦", text(shadowOf(service).getLastForegroundNotification(), R.id.text_holiday_countdown));
        // with a lock code the add button and the card open the lock first
        PasswordPrefs.setPassword(a, "1234");
        NotificationHelper.showNotification(service, null);
        Notification card = shadowOf(service).getLastForegroundNotification();
        apply(card).findViewById(R.id.btn_to_add).performClick();
        Intent lock = shadowOf(a).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen receives the NotificationHelper class as the screen the request came
        // from.
        assertEquals(NotificationHelper.class, lock.getSerializableExtra("LOCK_FROM_ACTIVITY"));
        assertEquals(LockActivity.class.getName(), shadowOf(card.contentIntent).getSavedIntent().getComponent().getClassName());
        // With the code cleared, the card opens the home screen directly.
        PasswordPrefs.setPassword(a, "");
        NotificationHelper.showNotification(service, null);
        card = shadowOf(service).getLastForegroundNotification();
        assertEquals(ZUIDaysActivity.class.getName(), shadowOf(card.contentIntent).getSavedIntent().getComponent().getClassName());
        // switched off: no card
        NotificationPrefs.setNotificationEnabled(a, false);
        service = Robolectric.buildService(ZUIDaysService.class).create().startCommand(0, 1).get();
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void serviceFollowsTheDayAndRestartsItself() throws Exception {
        // Creating the service registers the date receiver for ACTION_TIME_TICK. Clearing the
        // started services here means the later checks see only restarts.
        ServiceController<ZUIDaysService> service = Robolectric.buildService(ZUIDaysService.class).create();
        shadowOf(a).clearStartedServices();
        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        a.sendBroadcast(tick);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedService());
        Field lastDay = DateChangReceiver.class.getDeclaredField("lastDay");
        lastDay.setAccessible(true);
        // The receiver's lastDay is set to a past day by reflection, so the next tick looks like a
        // new day and starts the service again.
        lastDay.set(shadowOf(a).getReceiversForIntent(tick).get(0), "2000-01-01");
        a.sendBroadcast(tick);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ZUIDaysService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        // Destroying the service unregisters the receiver and starts the service once more.
        service.destroy();
        assertTrue(shadowOf(a).getReceiversForIntent(tick).isEmpty());
        assertEquals(ZUIDaysService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
    }

    private static CountdownEvent event(int repeatType, int dateType, String date) {
        CountdownEvent event = new CountdownEvent();
        // The title is built from the date, so alarms and notifications can be found by title;
        // normalDate and notifyTime both start at the given date.
        event.title = "t" + date;
        event.repeatType = repeatType;
        event.dateType = dateType;
        event.normalDate = date;
        event.notifyTime = date;
        return event;
    }

    private static String day(Calendar calendar) {
        return DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * Gives the GMT midnight of the day in ms. For example, the day after the epoch gives exactly
     * DAY. The alarm times asserted above are built from this value.
     */
    private static long gmt(String day) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.parse(day).getTime();
    }

    /** Trigger time of each alarm set, by the title of its event. */
    private Map<String, Long> alarmTimes() {
        Map<String, Long> times = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // If two alarms share a title, the one read last replaces the other in the map.
            times.put(((CountdownEvent) intent.getSerializableExtra("COUNTDOWN_MODE")).title, alarm.getTriggerAtMs());
        }
        return times;
    }

    private void fire(String title) {
        // Every alarm with a matching title is sent, not only the first one.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (((CountdownEvent) intent.getSerializableExtra("COUNTDOWN_MODE")).title.equals(title)) {
                try {
                    alarm.operation.send();
                } catch (Exception e) {
                    // A failing send, such as a cancelled PendingIntent, becomes an unchecked
                    // exception so the helper can be called without a throws clause.
                    throw new IllegalStateException(e);
                }
            }
        }
        // Sending only queues the broadcasts; idling runs the receivers before the caller checks
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View apply(Notification card) {
        // The RemoteViews are inflated into a real View under a FrameLayout parent, so
        // findViewById and performClick work on it.
        return card.contentView.apply(a, new FrameLayout(a));
    }

    private String text(Notification card, int id) {
        return ((TextView) apply(card).findViewById(id)).getText().toString();
    }
}
