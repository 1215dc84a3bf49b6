/*
 * Drives cloud backup and restore end to end from the settings rows, signing in by answering the
 * AuthActivity each login button starts. The jobs run off the main thread, so each step waits with
 * waitFor on a visible change before asserting. A typical path opens a row's screen, signs in,
 * waits for the job button, clicks it, confirms the dialog, then waits for the screen to finish
 * and checks the toast, the stored events and the bytes the server serves back. The static helpers
 * at the end are shared with ApiClientTest.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.drarivo.share.AuthActivity;
import com.drarivo.suite.nicecountdown.AppRule;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.helper.UserIdPrefs;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.ussuite.nicecountdown.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.drarivo.suite.nicecountdown.AppRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud backup and restore (jobs 28-30) from settings' rows, against the stub server on loopback,
 * signing in through AuthActivity's real result. The sign-in test is also the back-end client's
 * test through a job.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Rule
    public AppRule app = new AppRule(true);

    /**
     * Static so the static helpers and ApiClientTest can reach resources and the files directory
     * without an instance.
     */
    static final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void signInShowsTheRestorePanelAndKeepsTheUserId() throws Exception {
        RecoverActivity recover = open(R.id.data_recover);
        assertEquals(View.VISIBLE, recover.layoutLogin.getVisibility());
        assertEquals(View.GONE, recover.layoutRecover.getVisibility());

        // The returned intent is the one that started AuthActivity; its platform extra must match
        // the button that was tapped.
        Intent auth = signIn(recover, R.id.btn_login_qq, "alice");
        assertEquals(AuthActivity.Platform.QQ, auth.getSerializableExtra("extra_platform"));
        waitFor(() -> recover.btnRecover.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, recover.layoutLogin.getVisibility());
        assertEquals(context.getString(R.string.user_login_success), recover.textStatus.getText().toString());
        // A server-issued id is positive, while 0 means signed out.
        assertTrue(UserIdPrefs.getUserId(context) > 0);

        // Signed in, the screen opens on the restore panel.
        RecoverActivity again = open(R.id.data_recover);
        assertEquals(View.VISIBLE, again.btnRecover.getVisibility());
        assertEquals(View.GONE, again.layoutLogin.getVisibility());
    }

    @Test
    public void backUpWithAPhotoThenRestoreIntoAnEmptiedDatabase() throws Exception {
        // A drawn PNG, so its bytes can be compared after the round trip through the server.
        File photo = photo("trip.png", true);
        CountdownEvent trip = event("旅行", "file://" + photo.getPath());
        List<String> before = summary();

        BackupActivity backup = open(R.id.data_backup);
        signIn(backup, R.id.btn_login_qq, "alice");
        waitFor(() -> backup.btnBackup.getVisibility() == View.VISIBLE);
        backup.btnBackup.performClick();
        confirm(); // Robolectric's network is mobile data
        // The backup screen finishes itself with RESULT_OK when the job completes, so waiting for
        // isFinishing marks the end of the whole upload.
        waitFor(backup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());
        assertEquals(context.getString(R.string.backup_complete), ShadowToast.getTextOfLatestToast());

        // Another install: no events, no user id; the home list is open and waits for the reload.
        EventStore.deleteAllEvents();
        UserIdPrefs.setUserId(context, 0);
        // Opened before the restore so the test can check that the open home list reloads to the
        // restored count.
        ZUIDaysActivity home = Robolectric.setupActivity(ZUIDaysActivity.class);
        RecoverActivity recover = open(R.id.data_recover);
        signIn(recover, R.id.btn_login_qq, "alice"); // QZone and QQ are one account
        waitFor(() -> recover.btnRecover.getVisibility() == View.VISIBLE);
        recover.btnRecover.performClick();
        confirm();
        waitFor(recover::isFinishing);
        assertEquals(context.getString(R.string.recover_complete), ShadowToast.getTextOfLatestToast());

        // The summary leaves out image paths, so the restored rows must equal the earlier snapshot
        // even though the photo's path has changed.
        assertEquals(before, summary());
        waitFor(() -> home.daysList.size() == before.size());
        for (CountdownEvent event : EventStore.loadAllEvents()) {
            if (event.countId == trip.countId) {
                // The uploaded photo now points under the endpoint's /files/ path, and the bytes
                // served there must equal the local file's.
                assertTrue(event.imagePath, event.imagePath.startsWith(context.getString(R.string.api_endpoint) + "/files/"));
                assertEquals(0, event.expired);
                assertArrayEquals(Files.readAllBytes(photo.toPath()), read(event.imagePath));
            } else {
                // the bundled pictures come back as their web addresses
                assertTrue(event.imagePath, event.imagePath.startsWith("http://"));
            }
        }
    }

    @Test
    public void aFailedUploadIsRetriedAndAPhotoThatKeepsFailingIsLeftOut() throws Exception {
        // Written empty on purpose, so the first upload of this photo fails.
        File late = photo("late.png", false);
        event("late", "file://" + late.getPath());
        // This file is never created, so every upload attempt for it fails.
        event("gone", "file://" + new File(context.getFilesDir(), "gone.png").getPath());
        BackupActivity backup = open(R.id.data_backup);
        signIn(backup, R.id.btn_login_weibo, "bob");
        waitFor(() -> backup.btnBackup.getVisibility() == View.VISIBLE);
        backup.btnBackup.performClick();
        confirm();
        // Waits until both photo events are queued and the empty one has failed at least once; the
        // extra true is passed to AppRule.waitFor as it stands.
        waitFor(() -> backup.fileItems.size() == 2 && find(backup.fileItems, "late").uploadRetryCount > 0, true);
        // The file is written only after its first upload failed (the SDK refuses an empty one).
        photo("late.png", true);
        waitFor(backup::isFinishing);

        CountdownEvent uploaded = find(backup.fileItems, "late");
        CountdownEvent left = find(backup.fileItems, "gone");
        // After a successful upload the local image path is cleared to an empty string and qnKey
        // names the stored file, which must serve the same bytes as the local photo.
        assertEquals("", uploaded.imagePath);
        assertArrayEquals(Files.readAllBytes(late.toPath()),
                read(context.getString(R.string.api_endpoint) + "/files/" + uploaded.qnKey));
        // The missing photo never gets a key, its retry count reads 4 when the job gives up, and
        // the backup still completes.
        assertNull(left.qnKey);
        assertEquals(4, left.uploadRetryCount);
        assertEquals(context.getString(R.string.backup_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledOrFailedSignInKeepsTheLoginPanel() throws Exception {
        BackupActivity backup = open(R.id.data_backup);
        backup.findViewById(R.id.btn_login_qq).performClick();
        // The progress bar shows as soon as a login button is tapped, before AuthActivity answers.
        assertEquals(View.VISIBLE, backup.progressBar.getVisibility());
        Intent auth = shadowOf(backup).getNextStartedActivityForResult().intent;
        // A cancelled AuthActivity with no data must hide the bar again and leave the login panel.
        shadowOf(backup).receiveResult(auth, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, backup.progressBar.getVisibility());

        signIn(backup, R.id.btn_login_weibo, ""); // OK with no account: the sign-in failed
        assertEquals(View.INVISIBLE, backup.progressBar.getVisibility());
        assertEquals(View.VISIBLE, backup.layoutLogin.getVisibility());
        assertEquals(View.GONE, backup.btnBackup.getVisibility());
        assertEquals(0, UserIdPrefs.getUserId(context));
    }

    @Test
    public void withoutANetworkNothingStarts() throws Exception {
        // A stored id makes both screens open on their job buttons rather than the login panel.
        UserIdPrefs.setUserId(context, 1);
        // Clearing the active network makes each action toast the network error instead of
        // starting.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String error = context.getString(R.string.text_msg_net_error);

        BackupActivity backup = open(R.id.data_backup);
        backup.btnBackup.performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, backup.btnBackup.getVisibility());

        RecoverActivity recover = open(R.id.data_recover);
        recover.btnRecover.performClick();
        // The restore click adds a second toast and opens no confirm dialog.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        UserIdPrefs.setUserId(context, 0);
        RecoverActivity signIn = open(R.id.data_recover);
        // Reset so the next check sees only the toast from the login tap.
        ShadowToast.reset();
        signIn.findViewById(R.id.btn_login_weibo).performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Without a network the login button starts no AuthActivity.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void restoreWithNothingBackedUpKeepsTheLocalEvents() throws Exception {
        List<String> before = summary();
        RecoverActivity recover = open(R.id.data_recover);
        signIn(recover, R.id.btn_login_qq, "carol");
        waitFor(() -> recover.btnRecover.getVisibility() == View.VISIBLE);
        recover.btnRecover.performClick();
        confirm();
        // A signed-in account with no backup on the server ends with the no-data message, while
        // the local events stay and the screen stays open.
        waitFor(() -> recover.textStatus.getText().toString().equals(context.getString(R.string.recover_no_data)));
        assertEquals(before, summary());
        assertFalse(recover.isFinishing());
    }

    /** Opens the screen that a settings row starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(int row) throws ClassNotFoundException {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(row).performClick();
        // The shadow records the intent the row started instead of launching it.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The screen's class is read from the intent's component, so the row decides the type; the
        // cast to T relies on the caller's variable type.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Built with that same intent so its extras reach the screen, and run through setup so it
        // is resumed.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a sign-in button and answers the AuthActivity it starts with the account. */
    static Intent signIn(Activity screen, int button, String account) {
        screen.findViewById(button).performClick();
        // AppRule.signIn answers the started AuthActivity with the account; its returned intent is
        // the one the tap started.
        return AppRule.signIn(screen, account).intent;
    }

    static void confirm() {
        // Accepts the most recent dialog, which backup and restore show before they start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static CountdownEvent event(String title, String imagePath) {
        CountdownEvent event = new CountdownEvent();
        // The id is the title's hash, so two events with one title would share an id.
        event.countId = title.hashCode();
        event.title = title;
        event.normalDate = event.notifyTime = "2030-05-01";
        event.color = "#FF10BDDC";
        event.imagePath = imagePath;
        event.save();
        return event;
    }

    /** A PNG in the app's files, or an empty file. */
    static File photo(String name, boolean drawn) throws Exception {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (drawn) {
                // A 40 by 30 bitmap compressed to PNG; when drawn is false the stream is only
                // opened and closed, leaving the file empty or truncating one that exists.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return file;
    }

    /**
     * One line per event from the fields a round trip must keep, sorted so the store's order does
     * not matter; image paths are left out because backup rewrites them.
     */
    static List<String> summary() {
        List<String> rows = new ArrayList<>();
        for (CountdownEvent e : EventStore.loadAllEvents()) {
            rows.add(e.countId + " " + e.title + " " + e.normalDate + " " + e.dateType
                    + " " + e.notifyTime + " " + e.color + " " + e.repeatType + " " + e.sort);
        }
        Collections.sort(rows);
        return rows;
    }

    static CountdownEvent find(List<CountdownEvent> events, String title) {
        for (CountdownEvent e : events) {
            if (e.title.equals(title)) return e;
        }
        // Throwing with the title names the event that was missing from the list.
        throw new AssertionError(title);
    }

    static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until the stream ends, returning every byte the
            // URL served.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
