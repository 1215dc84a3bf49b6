/*
 * Drives the day pager with Robolectric by feeding raw touch events, accelerometer events and
 * software frames to the activity, then checks paging between events, the first-visit guide, the
 * vertical pages of elapsed or remaining time, edit mode, delete, save as image and swipe back.
 * Each test first sets the `pager` field through fromHome or open, and `home` only through
 * fromHome. All later helpers (page, tap, swipe, draw) act on whichever pager was built last.
 * Every gesture is followed by idle time and, for swipes, several drawn frames, so animations and
 * scrolls settle before anything is asserted. Counts asserted below show the store starts each
 * test with five events.
 */
package com.drarivo.suite.nicecountdown;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.dd.CircularProgressButton;
import com.drarivo.suite.nicecountdown.activity.ZUIDaysActivity;
import com.drarivo.suite.nicecountdown.activity.ZUIDaysPagerActivity;
import com.drarivo.suite.nicecountdown.config.AppConstants;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.ui.item.DayItem;
import com.drarivo.suite.nicecountdown.utils.CountdownPrefs;
import com.drarivo.suite.nicecountdown.widget.accelerometer.AccelerometerImageView;
import com.drarivo.suite.nicecountdown.widget.vvp.VerticalViewPager;
import com.drarivo.ussuite.nicecountdown.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.List;

import static com.drarivo.suite.nicecountdown.AppRule.idle;
import static com.drarivo.suite.nicecountdown.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The day pager (issue 7): browse, edit mode, delete, save as image and swipe back from their real
 * starts, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    @Rule
    public AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Set only by fromHome; a test that reads the home list must therefore open the pager through
     * fromHome.
     */
    private ZUIDaysActivity home;
    /**
     * Replaced by every fromHome or open call, so a reopened pager hides the previous one from all
     * helpers.
     */
    private ZUIDaysPagerActivity pager;

    @Test
    public void browseFromHomeRow() throws Exception {
        // The shadow sensor manager is given an accelerometer before any screen is built, so the
        // tilt events sent later have listeners to reach.
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Loaded before the pager opens, so list indices line up with pager positions in the title
        // and date checks below.
        List<CountdownEvent> days = EventStore.loadAllEvents();
        fromHome(1);
        View guide = pager.findViewById(R.id.guide_page);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // With the guide still covering the page, this leftward drag leaves the pager at the
        // tapped row's position 1; the later drag moves it to 2.
        swipe(300, 250, 20, 250);
        assertEquals(1, viewPager().getCurrentItem());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // Dismissing the guide stores GUIDE_FOR_PAGER as 1, which is why reopening from home at
        // the end finds the guide gone.
        assertEquals(1, CountdownPrefs.getInstance(context).getInt("GUIDE_FOR_PAGER", 0));

        View page = page();
        assertEquals(days.get(1).title, text(page, R.id.txt_title));
        assertEquals(days.get(1).normalDate, text(page, R.id.txt_date));
        AccelerometerImageView picture = (AccelerometerImageView) page.findViewById(R.id.image_days);
        // The picture loads asynchronously; tilting before its bitmap has a width would leave
        // nothing to scroll.
        waitFor(() -> picture.getBitmapWidth() > 0);
        tilt(sensors, accelerometer);
        assertNotEquals(0, picture.getScrollX());

        VerticalViewPager diffs = (VerticalViewPager) page.findViewById(R.id.vertical_pager);
        // An upward drag on the page moves the vertical pager one page down: days only, then
        // months with optional trailing parts, then years with any following parts.
        assertTrue(shown(diffs).matches("\\d+" + context.getString(R.string.diff_days)));
        swipe(160, 400, 160, 150);
        assertTrue(shown(diffs).matches("\\d+" + context.getString(R.string.diff_months) + "(\\d+\\D+)?"));
        swipe(160, 400, 160, 150);
        assertTrue(shown(diffs).matches("\\d+" + context.getString(R.string.diff_years) + "(\\d+\\D+)*"));

        // page() is called again here because the current fragment changed; the `page` variable
        // still refers to the previous event's view.
        swipe(300, 250, 20, 250);
        assertEquals(2, viewPager().getCurrentItem());
        assertEquals(days.get(2).title, text(page(), R.id.txt_title));
        page().findViewById(R.id.btn_header_back).performClick();
        // The header back button finishes the pager; reopening from home then shows that the
        // dismissal persisted.
        assertTrue(pager.isFinishing());
        fromHome(1);
        assertEquals(View.GONE, pager.findViewById(R.id.guide_page).getVisibility());
    }

    @Test
    public void tiltKeepsEachPictureWithinItsOverflow() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        open(0);
        AccelerometerImageView picture = (AccelerometerImageView) page().findViewById(R.id.image_days);
        waitFor(() -> picture.getBitmapWidth() > 0);
        int w = picture.getWidth();
        int h = picture.getHeight();
        // 60 px wider than the screen: the whole range lies in the zones that slow it to the edge
        picture.setImageBitmap(Bitmap.createBitmap(w + 60, h, Bitmap.Config.RGB_565));
        // Gives the view time to pick up the new bitmap before the tilt is applied.
        idle(400);
        tilt(sensors, accelerometer);
        assertNotEquals(0, picture.getScrollX());
        // narrower than the screen: it stays centred
        picture.setImageBitmap(Bitmap.createBitmap(w / 2, h, Bitmap.Config.RGB_565));
        idle(400);
        tilt(sensors, accelerometer);
        // A narrower bitmap has no overflow, so even the same tilt leaves scrollX at 0.
        assertEquals(0, picture.getScrollX());
        picture.setImageBitmap(null);
        idle(400);
        // Clearing the bitmap must leave getBitmapWidth at 0 rather than keep the old size.
        assertEquals(0, picture.getBitmapWidth());
        // a layout may give the picture a source
        new AccelerometerImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/love_thumb").build());
    }

    /**
     * Sends ten identical readings tilted along x (x 5, z 9); each is followed by a drawn frame
     * and 16 ms, about one 60 Hz frame, so the picture's scroll advances step by step as on a
     * device.
     */
    private void tilt(SensorManager sensors, Sensor accelerometer) {
        for (int i = 0; i < 10; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {5f, 0f, 9f}).build());
            draw();
            idle(16);
        }
    }

    @Test
    public void editModeByTap() {
        open(2);
        View container = page().findViewById(R.id.layout_container);
        View[] panels = {pager.findViewById(R.id.layout_edit), pager.findViewById(R.id.layout_download),
                pager.findViewById(R.id.layout_delete), pager.findViewById(R.id.layout_share), pager.findViewById(R.id.layout_add)};
        tap();
        for (View panel : panels) {
            // Shown panels sit at a translationX of 1 rather than 0, hence the comparison with 1
            // and a small tolerance.
            assertEquals(1f, panel.getTranslationX(), 0.01f);
        }
        assertEquals(0f, container.getAlpha(), 0f);
        swipe(300, 250, 20, 250);
        // In edit mode the horizontal drag does not page: the pager stays at 2.
        assertEquals(2, viewPager().getCurrentItem());
        tap();
        for (View panel : panels) {
            // Hidden panels are shifted left by their own right edge, which puts each one just
            // outside the screen.
            assertEquals(-panel.getRight(), panel.getTranslationX(), 0.01f);
        }
        assertEquals(1f, container.getAlpha(), 0f);
        swipe(300, 250, 20, 250);
        assertEquals(3, viewPager().getCurrentItem());

        // A panel action leaves the mode through DataChangedEvent.
        tap();
        // a press that a scrolling parent takes over ends in a cancel: no ripple stays drawn
        long t = SystemClock.uptimeMillis();
        View edit = pager.findViewById(R.id.action_edit);
        // Down and cancel carry the same down time; the 500 ms in between lets a press effect grow
        // before the cancel must clear it.
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(500);
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // Reads the private `radius` field by reflection, since the ripple's size has no public
        // getter.
        assertEquals(0f, (float) ReflectionHelpers.getField(edit, "radius"), 0f);
        pager.findViewById(R.id.action_edit).performClick();
        // After the click, one second of idle lets the exit animation finish before alpha and
        // translation are checked.
        idle(1000);
        assertEquals(1f, page().findViewById(R.id.layout_container).getAlpha(), 0f);
        assertEquals(-panels[0].getRight(), panels[0].getTranslationX(), 0.01f);
    }

    @Test
    public void deleteWithConfirmOrCancel() {
        fromHome(2);
        pager.findViewById(R.id.guide_page).performClick();
        // The title is captured before deleting so the refreshed home list can be checked for its
        // absence.
        String deleted = EventStore.loadAllEvents().get(2).title;
        tap();
        pager.findViewById(R.id.action_delete).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.layout_choice).getVisibility());
        pager.findViewById(R.id.action_cancel).performClick();
        idle(1000);
        assertEquals(View.GONE, pager.findViewById(R.id.layout_choice).getVisibility());
        // Cancel only closes the choice panel: all five events are still stored.
        assertEquals(5, EventStore.loadAllEvents().size());

        pager.findViewById(R.id.action_delete).performClick();
        idle(1000);
        pager.findViewById(R.id.action_confirm).performClick();
        idle(1000);
        List<CountdownEvent> days = EventStore.loadAllEvents();
        assertEquals(4, days.size());
        assertEquals(4, viewPager().getAdapter().getCount());
        // With position 2 of 5 deleted, the pager steps back to position 1 and shows the event now
        // at index 1.
        assertEquals(1, viewPager().getCurrentItem());
        assertEquals(days.get(1).title, text(page(), R.id.txt_title));
        ListView list = (ListView) home.findViewById(android.R.id.list);
        // The home screen's list is refreshed too: four rows, none carrying the deleted title.
        assertEquals(4, list.getCount());
        for (int i = 0; i < 4; i++) {
            assertNotEquals(deleted, ((DayItem) list.getItemAtPosition(i)).event.title);
        }
    }

    @Test
    public void saveAsImage() throws Exception {
        // A phone with its storage mounted; the app's target SDK grants the permission at install.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(0);
        tap();
        pager.findViewById(R.id.action_download).performClick();
        // 600 ms in, the save is under way, shown by the progress button at half; 3000 ms more and
        // the button is hidden again.
        idle(600);
        CircularProgressButton button = (CircularProgressButton) pager.findViewById(R.id.circularButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(50, button.getProgress());
        idle(3000);
        assertEquals(View.GONE, button.getVisibility());
        String prefix = context.getString(R.string.toast_download_success);
        String toast = ShadowToast.getTextOfLatestToast();
        // The success toast is the fixed prefix followed by the saved file's path, which is read
        // back from it.
        assertTrue(toast.startsWith(prefix));
        File png = new File(toast.substring(prefix.length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConstants.SHARE_CACHE_DIR), png.getParentFile());
        byte[] bytes = Files.readAllBytes(png.toPath());
        // A PNG file starts with one non-ASCII byte followed by the letters PNG, so bytes 1 to 3
        // identify the format.
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
        View decor = pager.getWindow().getDecorView();
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The decoded image matches the window's decor size, showing that the whole window is
        // captured, not only the page.
        assertEquals(decor.getWidth() + "x" + decor.getHeight(), saved.getWidth() + "x" + saved.getHeight());
    }

    @Test
    public void swipeBackFromFirstEventOnly() {
        open(2);
        // A rightward drag starting at the left edge; from position 2 it only pages back to 1.
        swipe(5, 250, 300, 250);
        assertEquals(1, viewPager().getCurrentItem());
        assertFalse(pager.isFinishing());
        open(0);
        swipe(5, 250, 300, 250);
        // At position 0 there is no previous page, so the same drag finishes the pager.
        assertTrue(pager.isFinishing());
    }

    // ---- rules

    @Test
    public void timeSinceAPastDateAndUntilAFutureOne() {
        // For most days the past date is one year and one day back and the future one two months
        // and one day ahead, so both the years page and the months page have parts to show.
        LocalDate today = LocalDate.now();
        LocalDate past = today.minusDays(1).minusYears(1);
        LocalDate future = today.plusMonths(2).plusDays(1);
        List<CountdownEvent> days = EventStore.loadAllEvents();
        days.get(0).normalDate = past.toString();
        // Each change is saved before the pager is built, so it loads the edited dates.
        days.get(0).save();
        days.get(1).normalDate = future.toString();
        days.get(1).save();
        open(0);
        // The first page shows the plain day count between the dates; the other pages show the
        // calendar parts of the Period.
        expectPages(Period.between(past, today), ChronoUnit.DAYS.between(past, today));
        swipe(300, 250, 20, 250);
        expectPages(Period.between(today, future), ChronoUnit.DAYS.between(today, future));
    }

    /** Days, then months and days, then years, months and days: a third page only with years. */
    private void expectPages(Period p, long days) {
        VerticalViewPager diffs = (VerticalViewPager) page().findViewById(R.id.vertical_pager);
        // The trailing days part, shared by the second and third pages.
        String d = unit(p.getDays(), R.string.diff_day, R.string.diff_days);
        assertEquals(unit(days, R.string.diff_day, R.string.diff_days), shown(diffs));
        swipe(160, 400, 160, 150);
        // The second page folds years into total months: one year and one day shows as twelve
        // months followed by one day.
        assertEquals(unit(p.toTotalMonths(), R.string.diff_month, R.string.diff_months) + d, shown(diffs));
        swipe(160, 400, 160, 150);
        // Scroll offset over page height gives the page index: 2 when there are years, else 1,
        // because without years the third page is absent and the drag cannot reach it.
        assertEquals(p.getYears() > 0 ? 2 : 1, diffs.getScrollY() / diffs.getHeight());
        assertEquals(unit(p.getYears(), R.string.diff_year, R.string.diff_years)
                + unit(p.getMonths(), R.string.diff_month, R.string.diff_months) + d, shown(diffs));
    }

    /** A part as the pager shows it: none for 0, the singular unit for 1, the plural above. */
    private String unit(long n, int singular, int plural) {
        return n == 0 ? "" : n + context.getString(n == 1 ? singular : plural);
    }

    @Test
    public void deleteFirstEventThenTheLastOneLeft() {
        // Loaded before any delete so the titles of the following events stay known.
        List<CountdownEvent> days = EventStore.loadAllEvents();
        open(0);
        delete();
        assertEquals(0, viewPager().getCurrentItem());
        // Deleting position 0 leaves the pager at 0, now showing the event that was second.
        assertEquals(days.get(1).title, text(page(), R.id.txt_title));
        assertFalse(pager.isFinishing());

        // Removes every row except the fifth event directly through ActiveAndroid, so only one
        // event is left.
        new Delete().from(CountdownEvent.class).where("Id != ?", days.get(4).getId()).execute();
        open(0);
        delete();
        assertTrue(EventStore.loadAllEvents().isEmpty());
        // Deleting the only event empties the store and the pager finishes itself.
        assertTrue(pager.isFinishing());
    }

    // ---- helpers

    private void fromHome(int row) {
        // The home screen is built fully and given 500 ms so its list has rows to click.
        home = Robolectric.buildActivity(ZUIDaysActivity.class).setup().get();
        idle(500);
        ListView list = (ListView) home.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(row), row, row);
        // Builds the pager from the intent the home screen actually started, so its extras are
        // exactly those a row click produces.
        pager = Robolectric.buildActivity(ZUIDaysPagerActivity.class, shadowOf(context).getNextStartedActivity()).setup().get();
        idle(500);
    }

    /** Opens the pager with the intent a home row tap builds, past the first-visit guide. */
    private void open(int position) {
        Intent intent = new Intent(context, ZUIDaysPagerActivity.class).putExtra("POSITION", position);
        pager = Robolectric.buildActivity(ZUIDaysPagerActivity.class, intent).setup().get();
        idle(500);
        // Dismisses the guide so later touches reach the page.
        pager.findViewById(R.id.guide_page).performClick();
    }

    /**
     * Enters edit mode, asks to delete and confirms, waiting a second after each step for its
     * animation.
     */
    private void delete() {
        tap();
        pager.findViewById(R.id.action_delete).performClick();
        idle(1000);
        pager.findViewById(R.id.action_confirm).performClick();
        idle(1000);
    }

    private ViewPager viewPager() {
        return (ViewPager) pager.findViewById(R.id.image_pager);
    }

    private View page() {
        ViewPager vp = viewPager();
        // Takes the current page from the adapter's fragment rather than the ViewPager's children,
        // because neighbouring pages are kept as children too.
        return ((ZUIDaysPagerActivity.DaysPagerAdapter) vp.getAdapter()).getFragment(vp.getCurrentItem()).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The visible texts of the page the vertical pager shows, e.g. "12个月3天". */
    private static String shown(VerticalViewPager diffs) {
        for (int i = 0; i < diffs.getChildCount(); i++) {
            // The child whose top equals the scroll offset is the page in view; if none lines up
            // (still scrolling), null is returned and the caller's check fails.
            if (diffs.getChildAt(i).getTop() == diffs.getScrollY()) {
                return texts(diffs.getChildAt(i));
            }
        }
        return null;
    }

    private static String texts(View v) {
        // Hidden views add nothing, so a hidden part of the time is left out of the string.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // Non-text, non-group views yield an empty string; group children are concatenated
        // depth-first without separators.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private void tap() {
        long t = SystemClock.uptimeMillis();
        // Down and up at one point, 50 ms apart, read as a single tap rather than a drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 300, 0));
        // Two seconds let the edit mode enter or exit animations complete.
        idle(2000);
    }

    /** A finger drag through the window, then frames until the pages settle. */
    private void swipe(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves 10 ms apart: a drag from x 300 to 20 advances by 28 px per
            // step.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // The up comes at 110 ms, after the last move at 100 ms.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        // Five rounds of 300 ms each, with a frame drawn after each, give flings and page snaps
        // time to settle.
        for (int i = 0; i < 5; i++) {
            idle(300);
            draw();
        }
    }

    /**
     * A frame. Drawn in software, a page may be drawn from a cache left by its scroll layer, so the
     * page shown is drawn itself too, as a phone's renderer does.
     */
    private void draw() {
        View decor = pager.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        decor.draw(canvas);
        page().draw(canvas);
    }

}
