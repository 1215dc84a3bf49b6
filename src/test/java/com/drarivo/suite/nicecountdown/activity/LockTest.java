/*
 * Exercises the lock code through its screens. The settings row opens PasswordManagerActivity,
 * whose switch and change row start SetPasswordActivity for a result in add, modify or remove
 * mode. LockActivity checks the stored code whenever a screen sends the user to it. Codes are
 * entered by touching computed points on the keypad view, so the tests go through the same touch
 * handling as a user. Stored codes are read back through PasswordPrefs, and each started activity
 * is taken from the application's start queue, which hands out each entry once.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.drarivo.suite.nicecountdown.AppRule;
import com.drarivo.suite.nicecountdown.activity.SetPasswordActivity.PasswordMode;
import com.drarivo.suite.nicecountdown.helper.NotificationHelper;
import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
import com.drarivo.suite.nicecountdown.sys.service.ZUIDaysService;
import com.drarivo.ussuite.nicecountdown.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import static com.drarivo.suite.nicecountdown.AppRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9, the lock code: set, change and remove it from the settings, unlock from the notification
 * card's two buttons (the splash's way to the lock is in LaunchTest), and the lock on return from
 * the background.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    @Rule
    public AppRule rule = new AppRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchOnStoresTheCodeEnteredTwiceAndTheSwitchShowsIt() {
        ActivityController<PasswordManagerActivity> manager = passwordManager();
        Switch toggle = (Switch) manager.get().findViewById(R.id.switch_enable_pwd);
        assertEquals(View.GONE, manager.get().findViewById(R.id.box_change_pwd).getVisibility());
        toggle.performClick();
        // setPassword also checks that the manager asked for a result with request code 100 and
        // the expected mode.
        SetPasswordActivity set = setPassword(manager.get(), PasswordMode.ADD);
        // Until the code has been entered twice the switch stays off, even after the looper has
        // run.
        idle(300);
        assertFalse(toggle.isChecked());
        // Clearing here leaves, for the check below, only the service start caused by saving the
        // code.
        shadowOf(app).clearStartedServices();

        type(set, "1234");
        assertTip(set, R.string.type_in_password_again);
        // The second entry matches the first, so the code is stored, the service is started and
        // the result is OK.
        type(set, "1234");
        assertEquals("1234", PasswordPrefs.getPassword(app));
        assertEquals(ZUIDaysService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // The screen finishes only after a delay, so the looper is advanced 400 ms first.
        idle(400);
        assertTrue(set.isFinishing());
        // Pausing and resuming the manager makes it read the stored code again, which turns the
        // switch on and shows the change row.
        manager.pause().resume();
        assertTrue(toggle.isChecked());
        assertEquals(View.VISIBLE, manager.get().findViewById(R.id.box_change_pwd).getVisibility());
    }

    @Test
    public void aMismatchShakesWithTheKeysBlockedAndTheFirstEntryStillCounts() {
        PasswordManagerActivity manager = passwordManager().get();
        manager.findViewById(R.id.switch_enable_pwd).performClick();
        SetPasswordActivity set = setPassword(manager, PasswordMode.ADD);
        type(set, "1234");
        // A different second entry shows the mismatch tip and blocks the keypad while the screen
        // shakes.
        type(set, "5678");
        assertTip(set, R.string.password_mismatch);
        assertFalse(set.lockNumberView.isEnabled());
        // After 1000 ms the keypad takes input again.
        idle(1000);
        // Entering 5678 again still mismatches, so the screen keeps comparing against the first
        // entry, 1234, not against the last one.
        type(set, "5678");
        assertTip(set, R.string.password_mismatch);
        idle(1000);
        type(set, "1234");
        assertEquals("1234", PasswordPrefs.getPassword(app));
    }

    @Test
    public void changingAsksTheOldCodeThenTheNewOneTwice() {
        PasswordPrefs.setPassword(app, "1234");
        PasswordManagerActivity manager = passwordManager().get();
        manager.findViewById(R.id.box_change_pwd).performClick();
        SetPasswordActivity set = setPassword(manager, PasswordMode.MODIFY);
        // In modify mode the first entry must equal the stored code before the new one is asked
        // for, and the new one must then be entered twice.
        type(set, "1234");
        assertTip(set, R.string.type_in_new_password);
        type(set, "5678");
        type(set, "5678");
        assertEquals("5678", PasswordPrefs.getPassword(app));
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
    }

    @Test
    public void switchOffClearsTheCodeOnlyAfterTheRightOne() {
        PasswordPrefs.setPassword(app, "abcd"); // 1234 in the letter form
        PasswordManagerActivity manager = passwordManager().get();
        manager.findViewById(R.id.switch_enable_pwd).performClick();
        SetPasswordActivity set = setPassword(manager, PasswordMode.REMOVE);
        // A wrong code in remove mode shows the retry tip, blocks the keypad and keeps the stored
        // code.
        type(set, "4321");
        assertTip(set, R.string.password_wrong_retry);
        assertFalse(set.lockNumberView.isEnabled());
        assertEquals("abcd", PasswordPrefs.getPassword(app));
        idle(1000);
        // The right code, typed as digits against the stored letter form, clears the code.
        type(set, "1234");
        assertFalse(PasswordPrefs.isPasswordSet(app));
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
    }

    @Test
    public void theCardOpensTheLockAndTheRightCodeGoesOnToHomeOrTheAddScreen() {
        PasswordPrefs.setPassword(app, "1234");
        // Creating the service and delivering one start command makes it post its foreground
        // notification, the card.
        ZUIDaysService service = Robolectric.buildService(ZUIDaysService.class).create().startCommand(0, 1).get();
        Notification card = shadowOf(service).getLastForegroundNotification();
        // The card's content intent is unwrapped to the intent it would start; with a code set
        // that is the lock screen, which goes home after the right code.
        Intent open = shadowOf(card.contentIntent).getSavedIntent();
        LockActivity lock = unlock(open, "1234");
        assertEquals(ZUIDaysActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(lock.isFinishing());

        // Applying the card's remote views into a throwaway parent gives real views, whose click
        // sends the button's pending intent.
        View views = card.contentView.apply(app, new FrameLayout(app));
        views.findViewById(R.id.btn_to_add).performClick();
        Intent add = next();
        // This start goes to the lock, tagged with NotificationHelper as the caller, and unlocking
        // then opens the add screen.
        assertEquals(NotificationHelper.class, add.getSerializableExtra("LOCK_FROM_ACTIVITY"));
        unlock(add, "1234");
        assertEquals(AddEventActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theLockTakesEitherKeyEncodingAndAWrongCodeShakesWithTheKeysBlocked() {
        PasswordPrefs.setPassword(app, "abcd");
        // A stored letter code accepts the digit entry, and the lock finishes.
        LockActivity lock = unlock(new Intent(app, LockActivity.class), "1234");
        assertTrue(lock.isFinishing());

        PasswordPrefs.setPassword(app, "1234");
        // The f key shows the lost-code toast without finishing the lock.
        lock = unlock(new Intent(app, LockActivity.class), "f");
        assertEquals(app.getString(R.string.lost_pwd), ShadowToast.getTextOfLatestToast());
        type(lock, "9999");
        // A wrong code blocks the keypad, so the 1234 typed right after it is ignored: after 1000
        // ms the lock is still open and the keypad is enabled again.
        assertFalse(lock.lockNumberView.isEnabled());
        type(lock, "1234");
        idle(1000);
        assertFalse(lock.isFinishing());
        assertTrue(lock.lockNumberView.isEnabled());
        // Typed again once the keypad is back, the right code finishes the lock after 400 ms.
        type(lock, "1234");
        idle(400);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backLeavesTheLockOnlyWhenTheSplashOrTheCardAskedForIt() {
        // For the null entry the extra is put as null; only the two named callers let back finish
        // the lock.
        for (Class<?> caller : new Class<?>[]{SplashActivity.class, NotificationHelper.class, null}) {
            LockActivity lock = Robolectric.buildActivity(LockActivity.class,
                    new Intent(app, LockActivity.class).putExtra("LOCK_FROM_ACTIVITY", caller)).setup().get();
            lock.onBackPressed();
            assertEquals(caller != null, lock.isFinishing());
        }
    }

    @Test
    public void aLockableScreenBackFromTheBackgroundLocksButNotAfterItsOwnScreen() {
        PasswordPrefs.setPassword(app, "1234");
        ActivityController<ZUIDaysActivity> home = Robolectric.buildActivity(ZUIDaysActivity.class).setup();
        ActivityController<ZUIDaysPagerActivity> pager = Robolectric.buildActivity(ZUIDaysPagerActivity.class).setup();
        // Freshly created screens must not start the lock, even after the looper has run for a
        // second.
        idle(1000);
        assertNull(next());
        for (ActivityController<? extends Activity> screen : new ActivityController[]{home, pager}) {
            // A full trip through the background (pause, stop, restart, start, resume) makes each
            // lockable screen start the lock.
            screen.pause().stop().restart().start().resume();
            assertEquals(LockActivity.class.getName(), next().getComponent().getClassName());
        }
        // Opening settings from home is the app's own navigation, so coming back from it must not
        // lock.
        home.get().findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        home.pause().stop().restart().start().resume();
        assertNull(next());
    }

    /**
     * Opens the manager the way a user does, by tapping the row in settings, and builds it from
     * the intent that settings started.
     */
    private ActivityController<PasswordManagerActivity> passwordManager() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.set_password).performClick();
        return Robolectric.buildActivity(PasswordManagerActivity.class, next()).setup();
    }

    private static SetPasswordActivity setPassword(Activity manager, PasswordMode mode) {
        // Takes the manager's next start-for-result; its intent is what SetPasswordActivity is
        // built from.
        ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        assertEquals(mode, request.intent.getSerializableExtra("EXTRA_MODE"));
        return Robolectric.buildActivity(SetPasswordActivity.class, request.intent).setup().get();
    }

    /**
     * Checks that the intent targets LockActivity, builds the lock from it, types the keys, then
     * advances 400 ms so that a delayed finish can happen.
     */
    private static LockActivity unlock(Intent intent, String keys) {
        assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        type(lock, keys);
        idle(400);
        return lock;
    }

    /** Taps the keypad: digits, f for the forgotten-code key. */
    private static void type(Activity screen, String keys) {
        View pad = screen.findViewById(R.id.lock_number_view);
        for (char key : keys.toCharArray()) {
            // The keypad is a 3 by 4 grid read row by row, so index i sits in column i % 3 and row
            // i / 3, and the touch lands in that cell's centre. For example, 5 has index 4, column
            // 1 and row 1, giving x = width × 1.5 / 3 and y = height × 1.5 / 4. The f key has
            // index 9, which puts it in column 0 of row 3.
            int i = "123456789f0d".indexOf(key);
            float x = pad.getWidth() * (i % 3 + .5f) / 3, y = pad.getHeight() * (i / 3 + .5f) / 4;
            // A down and then an up at the same point make one tap; the times and the meta state
            // are zero.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private static void assertTip(Activity screen, int text) {
        assertEquals(screen.getString(text), ((TextView) screen.findViewById(R.id.txt_tips)).getText().toString());
    }

    private Intent next() {
        // Returns the earliest start not yet read, or null when none is queued.
        return shadowOf(app).getNextStartedActivity();
    }

}
