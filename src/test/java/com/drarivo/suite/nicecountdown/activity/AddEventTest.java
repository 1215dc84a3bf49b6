/*
 * Exercises adding and editing a countdown event with Robolectric: title, solar and lunar date
 * wheels and repeat are set through pop-up panels, then the saved row, its reminder alarm and the
 * refreshed lists are checked. Picture sources are covered too: bundled thumbnails, the camera,
 * the gallery and an online picture library, as well as the colour selector. Screens that return
 * results are driven by taking the started intent from the shadow, building the target activity
 * from it, and handing its result back with receiveResult. Before each test a fake media provider
 * is installed under the "media" authority, so gallery picks and camera scans resolve to fixed
 * paths.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivo.suite.nicecountdown.AppRule;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.DateUtils;
import com.drarivo.ussuite.nicecountdown.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

import static com.drarivo.suite.nicecountdown.AppRule.idle;
import static com.drarivo.suite.nicecountdown.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding and editing an event: title, date and repeat wheels, pictures, picture library, colour.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEventTest {

    @Rule
    public AppRule app = new AppRule(true);

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void addFromHomeSavesEventWithAlarmAndReloadsList() {
        ZUIDaysActivity home = Robolectric.buildActivity(ZUIDaysActivity.class).setup().get();
        // The home screen's add button starts the add screen; it is built from that very intent.
        home.findViewById(R.id.btn_add).performClick();
        idle(400);
        AddEventActivity add = open(AddEventActivity.class, shadowOf(application).getNextStartedActivity());

        add.findViewById(R.id.title_current).performClick();
        idle(500);
        ((EditText) add.findViewById(R.id.title_input)).setText("考试");
        add.findViewById(R.id.date_current).performClick();
        idle(500);
        // The year wheel's item is the year minus 1901; month and day wheels count from 0, so
        // items 5 and 14 show as month 6 and day 15.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        wheel(add, R.id.wheel_year).setCurrentItem(year - 1901);
        wheel(add, R.id.wheel_month).setCurrentItem(5);
        wheel(add, R.id.wheel_day).setCurrentItem(14);
        // Closing the date panel by tapping outside is what writes the chosen date into the date
        // row.
        tapOutside(add);
        add.repeatCurrent.performClick();
        idle(500);
        ((WheelView) add.repeatPicker.findViewById(R.id.repeat)).setCurrentItem(1);
        tapOutside(add);
        assertEquals("考试", text(add, R.id.title_current));
        assertEquals(year + "-6-15", text(add, R.id.date_current));
        assertEquals("每年", text(add, R.id.repeat_current));

        add.findViewById(R.id.btn_finish).performClick();
        idle(400);
        assertTrue(add.isFinishing());
        List<CountdownEvent> events = EventStore.loadAllEvents();
        // Five events at start plus the new one make six.
        assertEquals(6, events.size());
        CountdownEvent saved = find(events, "考试");
        assertEquals(year + "-6-15", saved.normalDate);
        // The notify date is zero-padded, unlike the displayed date.
        assertEquals(year + "-06-15", saved.notifyTime);
        assertEquals(1, saved.repeatType);
        // No picture was chosen, so the default asset path is saved.
        assertEquals("assets://pictures/edit_default.jpg", saved.imagePath);
        assertEquals(add.colorValue, saved.color);
        // Alarms are looked up by the event's list position, used as the pending intent's request
        // code.
        assertEquals(reminder(saved), alarmAt(events.indexOf(saved)).getTriggerAtMs());
        assertEquals(6, ((ListView) home.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    public void editFromPagerSavesOverTheSameRow() {
        ZUIDaysPagerActivity pager = open(ZUIDaysPagerActivity.class,
                new Intent(application, ZUIDaysPagerActivity.class).putExtra("POSITION", 1));
        idle(500);
        // The row id is captured so the edit can be shown to overwrite the row and not add one.
        long id = pager.currentDay.getId();
        pager.findViewById(R.id.action_edit).performClick();
        idle(350);
        AddEventActivity edit = open(AddEventActivity.class, shadowOf(application).getNextStartedActivity());
        assertEquals("开始健身", text(edit, R.id.title_current));
        assertEquals("2015-5-1", text(edit, R.id.date_current));

        edit.findViewById(R.id.title_current).performClick();
        idle(500);
        ((EditText) edit.findViewById(R.id.title_input)).setText("跑步");
        edit.repeatCurrent.performClick();
        idle(500);
        ((WheelView) edit.repeatPicker.findViewById(R.id.repeat)).setCurrentItem(1);
        tapOutside(edit);
        edit.findViewById(R.id.btn_finish).performClick();
        idle(400);

        List<CountdownEvent> events = EventStore.loadAllEvents();
        // Still five events: the edit replaced the row in place.
        assertEquals(5, events.size());
        CountdownEvent saved = events.get(1);
        assertEquals(id, (long) saved.getId());
        assertEquals("跑步", saved.title);
        // With yearly repeat, the notify date keeps the event's month and day but moves to an
        // occurrence that is not past.
        assertTrue(saved.notifyTime.endsWith("-05-01") && !DateUtils.isPast(saved.notifyTime));
        assertEquals("跑步", pager.currentDay.title);
        // The pager's page for position 1, found by its tag, shows the new title without being
        // reopened.
        View page = pager.findViewById(R.id.image_pager).findViewWithTag(1);
        assertEquals("跑步", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(reminder(saved), alarmAt(1).getTriggerAtMs());
    }

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @Test
    public void picturesFromThumbnailsCameraAndGalleryTiltWhileResumed() throws Exception {
        SensorManager sensors = application.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<AddEventActivity> screen = Robolectric.buildActivity(AddEventActivity.class).setup();
        AddEventActivity add = screen.get();

        // The initial picture must finish loading first, or the later picture changes would race
        // with it.
        waitFor(() -> add.progressBar.getVisibility() == View.GONE);
        ViewGroup thumbs = add.findViewById(R.id.bottom_img_group);
        assertEquals(8, thumbs.getChildCount());
        // The fourth thumbnail's radio button picks the bundled picture whose path is asserted
        // next.
        View love = thumbs.getChildAt(3).findViewById(R.id.radio);
        love.performClick();
        assertTrue(love.isSelected());
        assertEquals("assets://pictures/love.jpg", add.picturePath);
        waitFor(() -> add.progressBar.getVisibility() == View.GONE);
        idle(400);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{6, 0, 0}).setTimestamp(1).build());
        for (int i = 0; i < 5; i++) {
            idle(50);
            add.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        }
        assertNotEquals(0, add.bgImage.getScrollX());

        add.findViewById(R.id.select_from_own).performClick();
        add.takePhotoByCameraBtn.performClick();
        IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(3, camera.requestCode);
        // The test plays the camera by writing a 120 by 60 PNG to the file the screen asked the
        // camera to fill.
        try (FileOutputStream out = new FileOutputStream(add.photoUri.getPath())) {
            Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The chosen path is the image cache directory joined with the photo file's name, as a
        // file URI.
        assertEquals("file://" + add.getImageCachePath() + "/" + add.photoUri.getLastPathSegment(), add.picturePath);
        // Waits until the background shows the captured picture, recognised by its 120 px width.
        waitFor(() -> ((BitmapDrawable) add.bgImage.getDrawable()).getBitmap().getWidth() == 120);

        add.findViewById(R.id.select_from_own).performClick();
        add.takePhotoBySdBtn.performClick();
        IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Media's query turns the picked URI's last segment, 7, into the DCIM path that becomes
        // the picture path.
        assertEquals("file:///sdcard/DCIM/7.jpg", add.picturePath);
        // Choosing from the gallery clears the thumbnail selection.
        assertFalse(love.isSelected());

        screen.pause();
        // Pausing the screen unregisters its accelerometer listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void pictureLibraryPagesAndReturnsPicture() throws Exception {
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        add.findViewById(R.id.select_from_net).performClick();
        IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        // The online library is requested with request code 1.
        assertEquals(1, request.requestCode);
        LivePictureActivity live = open(LivePictureActivity.class, request.intent);
        GridView grid = live.findViewById(R.id.grid_view);
        assertEquals("加载中…", live.loadText.getText().toString());
        // The first load is over once the page counter reaches 2; it brings six pictures.
        waitFor(() -> live.page == 2);
        assertEquals(6, live.adapter.getCount());

        // the user drags the grid up to its end: the next page is asked for; it is empty
        long t = 0;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Moves of 20 px every 50 ms drag the grid up to its end, which requests the next page.
        for (int y = 280; y >= 0; y -= 20) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 0, 0));
        waitFor(() -> live.page == 3);
        // The next page is empty, so the footer reports that nothing more is available and hides
        // the progress bar.
        assertEquals("没有更多了", live.loadText.getText().toString());
        assertEquals(View.GONE, live.progressBar.getVisibility());

        // Position 1 is the second picture; its result is handed back to the add screen as though
        // the system delivered it.
        grid.performItemClick(null, 1, 1);
        Intent result = shadowOf(live).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, result);
        String picture = application.getString(R.string.api_endpoint) + "/pictures/net_2.jpg";
        assertEquals(picture, add.picturePath);
        // Waits until the image loader's memory cache holds a bitmap for that URI, showing that
        // the add screen loaded the picture for display.
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(picture, ImageLoader.getInstance().getMemoryCache()).isEmpty());

        // the wallpaper app: downloaded while missing, launched once installed
        live.findViewById(R.id.net_pic_ad).performClick();
        // While the wallpaper package is not installed, the banner starts a download of its APK
        // and shows a toast.
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = application.getSystemService(DownloadManager.class);
        assertEquals(Uri.parse("https://apps.example/android/wallpaper_days.apk"),
                shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        PackageInfo wallpaper = new PackageInfo();
        wallpaper.packageName = "com.brixd.wallpager";
        shadowOf(application.getPackageManager()).installPackage(wallpaper);
        ComponentName main = new ComponentName("com.brixd.wallpager", "com.brixd.wallpager.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The package needs an activity with a MAIN and LAUNCHER filter, or the second click would
        // find nothing to launch.
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(main, launcher);
        live.findViewById(R.id.net_pic_ad).performClick();
        assertEquals(main, shadowOf(live).getNextStartedActivity().getComponent());

        // no network: the saved first page, no request, and the footer says so
        shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The same request intent opens a fresh library screen with the network gone.
        LivePictureActivity offline = open(LivePictureActivity.class, request.intent);
        assertEquals(6, offline.adapter.getCount());
        assertEquals("网络连接失败，请检查网络", offline.loadText.getText().toString());
        assertEquals(View.GONE, offline.progressBar.getVisibility());
    }

    @Test
    public void colourFromSelectorOnTheAddScreenOfThePager() {
        // No POSITION extra is given here.
        ZUIDaysPagerActivity pager = open(ZUIDaysPagerActivity.class, new Intent(application, ZUIDaysPagerActivity.class));
        idle(500);
        pager.findViewById(R.id.action_add).performClick();
        idle(350);
        AddEventActivity add = open(AddEventActivity.class, shadowOf(application).getNextStartedActivity());
        add.findViewById(R.id.color_current).performClick();
        IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        // The colour selector is requested with request code 2.
        assertEquals(2, request.requestCode);
        EventColorSelectorActivity selector = open(EventColorSelectorActivity.class, request.intent);
        ListView list = selector.findViewById(R.id.list_color);
        list.performItemClick(list.getChildAt(3), 3, 3);
        idle(100);
        assertTrue(selector.isFinishing());
        // The selector's own result code and intent are passed back, as the system would deliver
        // them.
        shadowOf(add).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The colour row shows the selector's fourth colour as its background.
        assertEquals(0xE6E85A71, ((ColorDrawable) add.findViewById(R.id.color_current).getBackground()).getColor());
    }

    @Test
    public void lunarDateInALeapMonthIsSavedAndShownAgain() {
        AddEventActivity add = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.title_input)).setText("闰月");
        add.findViewById(R.id.date_current).performClick();
        idle(500);
        // Type item 1 switches the date wheels to the lunar calendar.
        wheel(add, R.id.wheel_type).setCurrentItem(1);
        wheel(add, R.id.wheel_year).setCurrentItem(2025 - 1901);
        // 2025 has a leap sixth month: 正 二 三 四 五 六 闰六 七 ...
        wheel(add, R.id.wheel_month).setCurrentItem(6);
        // Day item 0 is the first day of the month.
        wheel(add, R.id.wheel_day).setCurrentItem(0);
        tapOutside(add);
        assertEquals("2025年闰六月初一", text(add, R.id.date_current));
        add.findViewById(R.id.btn_finish).performClick();

        CountdownEvent saved = find(EventStore.loadAllEvents(), "闰月");
        assertEquals(1, saved.dateType);
        // A lunar date is stored with dateType 1, its solar equivalent as normalDate and its lunar
        // label as chinaDate.
        assertEquals("2025-7-25", saved.normalDate);
        assertEquals("2025年闰六月初一", saved.chinaDate);
        Intent intent = new Intent(application, AddEventActivity.class)
                .putExtra("ENTITY", saved).putExtra("POSITION", 5).putExtra("IS_EDIT", true);
        AddEventActivity edit = open(AddEventActivity.class, intent);
        assertEquals("2025年闰六月初一", text(edit, R.id.date_current));
        // The month wheel returns to item 6, the leap month, not the seventh regular month.
        assertEquals(6, wheel(edit, R.id.wheel_month).getCurrentItem());
        // 腊月 of 2025 (the thirteenth month there), then 2026, which has no leap month
        edit.findViewById(R.id.date_current).performClick();
        idle(500);
        wheel(edit, R.id.wheel_month).setCurrentItem(12);
        // The year changes after the month is set; the label must still name the last month, since
        // the new year has only twelve months.
        wheel(edit, R.id.wheel_year).setCurrentItem(2026 - 1901);
        tapOutside(edit);
        assertEquals("2026年腊月初一", text(edit, R.id.date_current));
    }

    @Test
    public void cancelledCameraOrGalleryLeavesThePicture() {
        ActivityController<AddEventActivity> screen = Robolectric.buildActivity(AddEventActivity.class).setup();
        AddEventActivity add = screen.get();
        add.findViewById(R.id.select_from_own).performClick();
        add.takePhotoBySdBtn.performClick();
        IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        // A cancelled gallery pick, and then an OK without data, must both leave the picture
        // untouched.
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        // an OK without a picked picture changes nothing either
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, null);
        add.findViewById(R.id.select_from_own).performClick();
        add.takePhotoByCameraBtn.performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // After all three returns, the default picture is still chosen.
        assertEquals("assets://pictures/edit_default.jpg", add.picturePath);
        // the screen is made again while the camera is in front
        add.takePhotoByCameraBtn.performClick();
        Uri photo = add.photoUri;
        // photoUri must survive recreation, since the camera's result reaches the recreated screen
        // and must find the file it asked for.
        assertEquals(photo, screen.recreate().get().photoUri);
    }

    /** The phone's media store: the DATA path of a picked picture, the scan of a camera file. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable("out", Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // A URI ending in 7 gives "/sdcard/DCIM/7.jpg".
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so its views are laid out
        // and its listeners registered.
        return Robolectric.buildActivity(type, intent).setup().get();
    }


    /** A tap on the screen outside the open panel closes it. */
    private static void tapOutside(AddEventActivity activity) {
        // Only an up event is sent, straight to the activity, at a point outside the panel; the
        // 500 ms let the panel close and commit its value.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 460, 0));
        idle(500);
    }

    private static WheelView wheel(AddEventActivity activity, int id) {
        // Searches only the date panel; the repeat wheel is looked up on repeatPicker instead.
        return activity.datePicker.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first event with that title, or null if there is none.
     */
    private static CountdownEvent find(List<CountdownEvent> events, String title) {
        for (CountdownEvent event : events) {
            if (title.equals(event.title)) {
                return event;
            }
        }
        return null;
    }

    /** The reminder alarm set for the event at this list position. */
    private ScheduledAlarm alarmAt(int position) {
        for (ScheduledAlarm alarm : shadowOf(application.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // The pending intent's request code is the event's list position; null is returned
            // when no alarm matches.
            if (shadowOf(alarm.operation).getRequestCode() == position) {
                return alarm;
            }
        }
        return null;
    }

    /** The day before the event's next date, midnight GMT, as the reminder falls. */
    private static long reminder(CountdownEvent event) {
        Calendar calendar = Calendar.getInstance();
        // The notify date is read as midnight GMT and then moved back one day, giving the expected
        // trigger time.
        calendar.setTime(DateUtils.parseDate(event.notifyTime + " GMT", "yyyy-MM-dd z"));
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar.getTimeInMillis();
    }
}
