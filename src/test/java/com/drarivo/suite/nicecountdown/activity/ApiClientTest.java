/*
 * Checks that the back-end client turns replies it cannot use into failures that the sign-in,
 * backup and restore screens report. The first test binds a plain JDK HttpServer on the endpoint's
 * port and answers every request with an HTML page, then signs in from the restore screen. The
 * second runs the stub server but stores a user id that server never issued, then runs backup and
 * restore. Each server is stopped in a finally block so the port is free again, and the screens
 * are driven through BackupTest's static helpers.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.net.Uri;
import android.view.View;

import com.drarivo.suite.nicecountdown.AppRule;
import com.drarivo.suite.nicecountdown.helper.UserIdPrefs;
import com.drarivo.ussuite.nicecountdown.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

import static com.drarivo.suite.nicecountdown.AppRule.waitFor;
import static com.drarivo.suite.nicecountdown.activity.BackupTest.confirm;
import static com.drarivo.suite.nicecountdown.activity.BackupTest.context;
import static com.drarivo.suite.nicecountdown.activity.BackupTest.open;
import static com.drarivo.suite.nicecountdown.activity.BackupTest.signIn;
import static com.drarivo.suite.nicecountdown.activity.BackupTest.summary;
import static org.junit.Assert.assertEquals;

/**
 * The back end's client: the replies it can't use reach the jobs as failures. (The client against
 * the stub server through a job: BackupTest.signInShowsTheRestorePanelAndKeepsTheUserId.)
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * The port comes from the app's own endpoint string, so both local servers listen exactly
     * where the client connects.
     */
    private final int port = Uri.parse(context.getString(R.string.api_endpoint)).getPort();

    @Test
    public void aReplyThatIsNotJsonFailsTheSignIn() throws Exception {
        // Bound to the loopback address with backlog 0, which tells HttpServer to use the system
        // default.
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A context on "/" catches every path, so whatever the sign-in requests gets status 200
        // with an HTML body; only reading the body as JSON can fail.
        web.createContext("/", ex -> {
            byte[] page = "<html><body>维护中</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html");
            // The length is the UTF-8 byte count of the page, not its character count, since the
            // body has multi-byte characters.
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        web.start();
        try {
            RecoverActivity recover = open(R.id.data_recover);
            signIn(recover, R.id.btn_login_qq, "alice");
            String fail = context.getString(R.string.user_login_fail);
            // The sign-in reply is handled off the main thread, so the test polls the status text
            // before checking the toast and the stored id.
            waitFor(() -> fail.equals(recover.textStatus.getText().toString()));
            assertEquals(fail, ShadowToast.getTextOfLatestToast());
            // A failed sign-in stores no user id; 0 is the signed-out value that the other tests
            // also reset to.
            assertEquals(0, UserIdPrefs.getUserId(context));
            waitFor(() -> recover.layoutLogin.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, recover.btnRecover.getVisibility());
        } finally {
            // Stopping with no delay releases the port before another test binds it.
            web.stop(0);
        }
    }

    @Test
    public void aRefusedTokenFailsBackupAndRestoreAndKeepsTheEvents() throws Exception {
        StubServer server = StubServer.start(port, new File("stubs/server-data"));
        try {
            UserIdPrefs.setUserId(context, 42); // a user id this server never gave out
            // Snapshot of the local events, compared at the end to show that the failed restore
            // left them as they were.
            List<String> before = summary();

            BackupActivity backup = open(R.id.data_backup);
            backup.btnBackup.performClick();
            confirm();
            String checkFail = context.getString(R.string.check_data_fail);
            // A refused id surfaces in backup as the data-check failure, after which the backup
            // button is shown again and the progress bar hidden so the user can retry.
            waitFor(() -> checkFail.equals(backup.textStatus.getText().toString()));
            assertEquals(View.VISIBLE, backup.btnBackup.getVisibility());
            assertEquals(View.INVISIBLE, backup.progressBar.getVisibility());

            RecoverActivity recover = open(R.id.data_recover);
            recover.btnRecover.performClick();
            confirm();
            String recoverFail = context.getString(R.string.recover_fail);
            // Restore reports its own failure message and keeps its button, and the local events
            // must match the snapshot.
            waitFor(() -> recoverFail.equals(recover.textStatus.getText().toString()));
            assertEquals(View.VISIBLE, recover.btnRecover.getVisibility());
            assertEquals(before, summary());
        } finally {
            server.stop();
        }
    }
}
