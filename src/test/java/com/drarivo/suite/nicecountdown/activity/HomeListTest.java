/*
 * Tests the home list: rows ordered by each event's sort, the drag guide, the reload on an IntPair
 * post and the empty state, the screens the rows and buttons open, drag-to-reorder that saves
 * sort, and horizontal flings. home() builds ZUIDaysActivity with the extra the splash screen
 * sends and idles so rows are laid out. The helpers read titles from visible rows and feed
 * MotionEvents straight to the ListView. Started screens are read from the application's shadow
 * after idling long enough for launches that are posted with a delay.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivo.suite.nicecountdown.AppRule;
import com.drarivo.suite.nicecountdown.bus.event.IntPair;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;
import com.drarivo.ussuite.nicecountdown.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

import static com.drarivo.suite.nicecountdown.AppRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5, the home list: rows in Sort order, the drag guide, the reload on IntPair and the empty
 * state, the screens its row and buttons open, reordering by drag, and the flings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @Rule
    public AppRule rule = new AppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rowsFollowSortWithBarsSizedByDaysAndTheSinceDayMark() {
        // Takes the first five stored events and gives them sort 5 down to 1, so the list shows
        // them in reverse.
        List<CountdownEvent> seeded = EventStore.loadAllEvents();
        for (int i = 0; i < 5; i++) {
            seeded.get(i).sort = 5 - i;
            seeded.get(i).save();
        }
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_MONTH, 30);
        // A new event dated 30 days from today with sort 0, so it is expected first.
        CountdownEvent event = event("三十天后", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(soon.getTime()), 0);

        ListView list = list(home());
        // Expected order by sort: the new event (0), then the seeded ones with sort 1 through 5,
        // which are indices 4 down to 0.
        assertEquals(Arrays.asList(event.title, seeded.get(4).title, seeded.get(3).title, seeded.get(2).title,
                seeded.get(1).title, seeded.get(0).title), titles(list));
        View soonRow = list.getChildAt(0);
        View pastRow = list.getChildAt(5);
        // The days column shows 30 for an event 30 days ahead.
        assertEquals("30", text(soonRow, R.id.item_cd_days));
        // An upcoming event shows its title in the outer text view and a past one in the inner
        // view, which is why titles() joins both.
        assertEquals(event.title, text(soonRow, R.id.item_cd_title_out));
        assertEquals(seeded.get(0).title, text(pastRow, R.id.item_cd_title_in));
        View bar = soonRow.findViewById(R.id.item_cd_color);
        assertEquals(Color.parseColor(event.color), ((ColorDrawable) bar.getBackground()).getColor());
        // The bar for 30 days is narrower than the past event's bar, so the width grows with the
        // number of days.
        assertTrue(bar.getWidth() < pastRow.findViewById(R.id.item_cd_color).getWidth());
        assertEquals(View.INVISIBLE, soonRow.findViewById(R.id.img_is_since_day).getVisibility());
        assertEquals(View.VISIBLE, pastRow.findViewById(R.id.img_is_since_day).getVisibility());
    }

    @Test
    public void dragGuideShowsUntilTappedOnce() {
        View guide = home().findViewById(R.id.guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A freshly built home screen keeps the guide hidden, so the tap is remembered beyond one
        // activity.
        assertEquals(View.GONE, home().findViewById(R.id.guide).getVisibility());
    }

    @Test
    public void intPairReloadsTheListAndAnEmptyListShowsTheAddBox() {
        ZUIDaysActivity home = home();
        EventStore.deleteAllEvents();
        // Posting an IntPair makes the open screen reload from the store, which was just emptied.
        EventBus.getDefault().post(new IntPair(1, 0));
        assertEquals(View.VISIBLE, home.findViewById(R.id.box_empty_days).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_days).getVisibility());
        assertEquals(0, list(home).getAdapter().getCount());
        home.findViewById(R.id.add_my_count_down).performClick();
        // The add screen is started after a delay, so the check idles 500 ms first.
        assertStarted(AddEventActivity.class, 500);

        event("开学", "2030-09-01", 0);
        EventBus.getDefault().post(new IntPair(2, 0));
        // Gives the reload time to lay out the new row before titles are read.
        idle(400);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_days).getVisibility());
        assertEquals(Arrays.asList("开学"), titles(list(home)));
    }

    @Test
    public void rowTapAndButtonsOpenTheirScreens() {
        ZUIDaysActivity home = home();
        ListView list = list(home);
        String title = titles(list).get(2);
        // Clicking the third row opens the pager, and the pager built from that intent must show
        // that row's event.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent pager = assertStarted(ZUIDaysPagerActivity.class, 0);
        assertEquals(title, Robolectric.buildActivity(ZUIDaysPagerActivity.class, pager).setup().get().currentDay.title);

        home.findViewById(R.id.btn_add).performClick();
        assertStarted(AddEventActivity.class, 500);
        home.findViewById(R.id.btn_setting).performClick();
        assertStarted(SettingActivity.class, 0);
        home.findViewById(R.id.btn_more).performClick();
        assertStarted(AdsActivity.class, 0);
    }

    @Test
    public void dropsMoveARowDownOrUpAndSaveTheSortOfEveryEvent() {
        List<String> order = new ArrayList<>();
        for (CountdownEvent event : EventStore.loadAllEvents()) {
            order.add(event.title);
        }
        ZUIDaysActivity home = home();
        ListView list = list(home);
        drag(list, 0, 2);
        // Mirrors the drop in the expected list: moving row 0 to slot 2 shifts the old rows 1 and
        // 2 up by one.
        order.add(2, order.remove(0));
        assertEquals(order, savedTitles());
        assertEquals(order, titles(list));
        drag(list, 4, 1);
        // An upward drop: row 4 moves to slot 1 and rows 1 to 3 shift down by one.
        order.add(1, order.remove(4));
        assertEquals(order, savedTitles());
        List<CountdownEvent> saved = EventStore.loadAllEvents();
        // After a drop every event's sort is rewritten to its list position, 0 to n-1.
        for (int i = 0; i < saved.size(); i++) {
            assertEquals(i, saved.get(i).sort);
        }
    }

    @Test
    public void flingsOpenThePagerAtTheFirstEventOrTheRecommendations() {
        ListView list = list(home());
        fling(list, 0.9f, 0.1f);
        // A right-to-left fling, from 90 to 10 percent of the width, opens the pager at position
        // 0, and nothing else is started.
        assertEquals(0, assertStarted(ZUIDaysPagerActivity.class, 400).getIntExtra("POSITION", -1));
        assertNull(shadowOf(app).getNextStartedActivity());
        fling(list, 0.1f, 0.9f);
        // A left-to-right fling opens AdsActivity, again as the only started screen.
        assertStarted(AdsActivity.class, 400);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private ZUIDaysActivity home() {
        Intent intent = new Intent(app, ZUIDaysActivity.class);
        // The same extra the splash screen sends when it opens the home list.
        intent.putExtra("LOCK_FROM_ACTIVITY", SplashActivity.class);
        ZUIDaysActivity home = Robolectric.buildActivity(ZUIDaysActivity.class, intent).setup().get();
        idle(200);
        return home;
    }

    private static CountdownEvent event(String title, String date, int sort) {
        CountdownEvent event = new CountdownEvent();
        event.title = title;
        event.normalDate = date;
        event.color = "#FF3F51B5";
        event.sort = sort;
        event.save();
        return event;
    }

    private static ListView list(ZUIDaysActivity home) {
        return (ListView) home.findViewById(android.R.id.list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only one of the two title views holds text in each row, so joining them gives the
            // title.
            titles.add(text(list.getChildAt(i), R.id.item_cd_title_in) + text(list.getChildAt(i), R.id.item_cd_title_out));
        }
        return titles;
    }

    private static List<String> savedTitles() {
        List<String> titles = new ArrayList<>();
        for (CountdownEvent event : EventStore.loadAllEvents()) {
            titles.add(event.title);
        }
        return titles;
    }


    private Intent assertStarted(Class<?> screen, long delay) {
        idle(delay);
        // Takes the oldest started intent not yet read, so each check consumes one launch in
        // order.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Long press on a row, then move to the middle of another row and let go. */
    private static void drag(ListView list, int from, int to) {
        float x = list.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, x, middle(list.getChildAt(from)));
        // Holding past the long-press timeout is what turns the touch into a drag.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        // Aiming at the middle of the target row makes the drop land on that row.
        float y = middle(list.getChildAt(to));
        // Each event of one gesture carries the same down time.
        touch(list, down, MotionEvent.ACTION_MOVE, x, y);
        touch(list, down, MotionEvent.ACTION_UP, x, y);
        idle(100);
    }

    /** A quick horizontal swipe across the list, between fractions of its width. */
    private static void fling(ListView list, float from, float to) {
        // The swipe runs along the middle of the second row.
        float y = middle(list.getChildAt(1));
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Four events at 0, 1/3, 2/3 and all of the way, 10 ms apart, which makes the swipe
            // quick; from 0.9 to 0.1 on a 300 px list gives x = 270, 190, 110, 30.
            float x = list.getWidth() * (from + (to - from) * i / 3);
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, x, y, 0));
        }
    }

    private static void touch(ListView list, long down, int action, float x, float y) {
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static float middle(View row) {
        // Vertical centre of a row in the list's coordinates, from its top and bottom edges.
        return (row.getTop() + row.getBottom()) / 2f;
    }
}
