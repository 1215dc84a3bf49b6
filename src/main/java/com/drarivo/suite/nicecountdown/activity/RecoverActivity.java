/*
 * Restores the user's countdown events from a server backup, after a login through a third-party
 * platform if no user id is stored yet. initData relies on initViews having set notLoggedIn; when
 * it is set, only the login panel is shown. startAuth opens AuthActivity, and onActivityResult
 * passes a successful result to onAuthResult, which logs in and stores the returned uid.
 * startRecover fetches the backup, replaces the local events and schedules their alarms. For
 * events that have a qnKey but no imagePath, it chains disposeData (upload token) and then
 * updateData (image addresses); backupItems is the list these steps share. setStatus reports
 * progress as 5%, 28%, 60%, 75%, 95% and 100% along this chain.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarivo.share.AuthActivity;
import com.drarivo.share.model.AuthResultModel;
import com.drarivo.suite.nicecountdown.bus.event.IntPair;
import com.drarivo.suite.nicecountdown.helper.AlarmScheduler;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.helper.UserIdPrefs;
import com.drarivo.suite.nicecountdown.manager.api.AdApi;
import com.drarivo.suite.nicecountdown.manager.client.ApiClientFactory;
import com.drarivo.suite.nicecountdown.model.BackupPayload;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.model.parser.EventParser;
import com.drarivo.suite.nicecountdown.utils.StringHelper;
import com.drarivo.suite.nicecountdown.utils.TokenFactory;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.log.AppLogger;
import com.garvinex.suite.utils.net.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecoverActivity extends BaseActivity {

    ProgressBar progressBar;
    LinearLayout layoutLogin;
    LinearLayout layoutRecover;
    Button btnRecover;
    TextView textProgress;
    TextView textStatus;
    /**
     * Events from the latest backup fetch that still need an image address; startRecover fills it
     * and updateData later reads it index by index.
     */
    List<CountdownEvent> backupItems = new ArrayList<CountdownEvent>();

    private ImageButton btnBack;
    private ImageButton btnLoginQq;
    private ImageButton btnLoginWeibo;

    /**
     * Starts true and is cleared only in initViews; a successful login in onAuthResult stores a
     * uid but leaves this flag as it is.
     */
    private boolean notLoggedIn = true;

    @Override
    protected void initViews() {
        int loginUid = UserIdPrefs.getUserId(getActivity());
        // A stored id of 0 or less counts as not logged in.
        if (loginUid > 0) {
            notLoggedIn = false;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recover);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        layoutLogin = (LinearLayout) findViewById(R.id.layout_login);
        layoutRecover = (LinearLayout) findViewById(R.id.layout_recover);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnLoginQq = (ImageButton) findViewById(R.id.btn_login_qq);
        btnLoginWeibo = (ImageButton) findViewById(R.id.btn_login_weibo);
        btnRecover = (Button) findViewById(R.id.btn_recover);

        textProgress = (TextView)findViewById(R.id.text_progress);
        textStatus = (TextView) findViewById(R.id.text_status);

        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText(getString(R.string.data_recover));

        // When a user id exists, the layout's own default visibility is kept for all three views.
        if (notLoggedIn) {
            btnRecover.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
            layoutRecover.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        btnBack.setOnClickListener(new RecoverCloseClickListener(this));
        btnLoginQq.setOnClickListener(new RecoverQqClickListener(this));
        btnLoginWeibo.setOnClickListener(new RecoverWeiboClickListener(this));
        btnRecover.setOnClickListener(new RecoverRefreshClickListener(this));
    }

    /**
     * Checks the network before asking; offline, only a toast appears and no dialog is built.
     */
    protected void showClearDataDialog() {
        boolean isConnected = NetworkChecker.isNetworkAvailable(getActivity());
        if (isConnected) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.alert_dialog_style)
                    .setTitle(getActivity().getString(R.string.warn_title))
                    .setMessage(getString(R.string.text_msg_clear_data))
                    .setNegativeButton(R.string.cancel_str, new RecoverDialogCancelListener(this))
                    .setPositiveButton(R.string.ok_str, new RecoverDialogConfirmListener(this))
                    .create();
            dialog.show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.text_msg_net_error), Toast.LENGTH_SHORT).show();
        }
    }

    protected void setStatus(String status, String progress) {
        textStatus.setText(status);
        textProgress.setText(progress);
    }

    /**
     * Unlike disposeData and updateData, this request uses createAltToken and the plain adapter
     * from getAdapter rather than getSecureAdapter.
     */
    protected void startRecover() {
        setStatus(getString(R.string.start_recover_ing), "5%");
        BackupPayload authObj = TokenFactory.createAltToken(UserIdPrefs.getUserId(getActivity()));
        AdApi adApi = ApiClientFactory.getAdapter(this).create(AdApi.class);
        adApi.fetchBackup(authObj.getToken(), authObj.getUid(), authObj.getSignature(), new RecoverFinishTask() {
            @Override
            public void success(JSONObject json, Response response) {
                // optInt's default of 0 means a reply without a "backuped" field is handled the
                // same as "no backup".
                if (json.optInt("backuped", 0) == 1) {
                    // Local events are removed before the backup is parsed, so a backup holding no
                    // events leaves the device with none.
                    EventStore.deleteAllEvents();
                    // A retry starts a new list; the rows of an earlier try are gone.
                    backupItems.clear();
                    List<CountdownEvent> backupEvents = EventParser.parseEvents(getActivity(), json);
                    // Alarms are scheduled for every parsed event, including those whose image
                    // address is fetched later.
                    saveBackupItems(backupEvents);

                    // Events that have an image key but no URL yet need their image address fetched
                    StringBuilder sb = new StringBuilder();
                    int length = backupEvents.size();
                    for (int i = 0; i < length; i++) {
                        CountdownEvent countdownEvent = backupEvents.get(i);
                        if (StringHelper.isBlank(countdownEvent.imagePath) && !StringHelper.isBlank(countdownEvent.qnKey)) {
                            // Keys are joined with a trailing comma; events with keys a and b give
                            // "a,b,".
                            sb.append(countdownEvent.qnKey).append(",");
                            // updateData fills in these events by looking up each qnKey in its
                            // reply.
                            backupItems.add(countdownEvent);
                        }
                    }
                    // The token and address requests run only if at least one event lacks its
                    // image address; otherwise recovery ends here at 100%.
                    if (backupItems.size() > 0) {
                        disposeData(sb.toString());
                    } else {
                        setStatus(getString(R.string.recover_complete), "100%");
                        de.greenrobot.event.EventBus.getDefault().post(new IntPair(2, 0));
                        Toast.makeText(getActivity(), getString(R.string.recover_complete), Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.INVISIBLE);
                        // Here this is the RecoverFinishTask callback, whose activity field lets
                        // the runnable reach the activity.
                        handler.postDelayed(new RecoverFinishRunnable(this), 300);
                    }
                } else {
                    // The recover button's visibility is left unchanged when the server reports no
                    // backup.
                    setStatus(getString(R.string.recover_no_data), "");
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                AppLogger.error(retrofitError.getMessage());
                // Showing the button again allows a retry; a retry starts a fresh fetch through
                // startRecover.
                setStatus(getString(R.string.recover_fail), "");
                btnRecover.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Requests an upload token and passes it, together with the comma-joined key list, to
     * updateData.
     */
    protected void disposeData(final String data) {
        setStatus(getString(R.string.disposal_data_ing), "28%");
        BackupPayload authObj = TokenFactory.createToken(UserIdPrefs.getUserId(getActivity()));
        AdApi adApi = ApiClientFactory.getSecureAdapter(this).create(AdApi.class);
        adApi.fetchUpToken(authObj.getToken(), authObj.getUid(), authObj.getSignature(), new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject, Response response) {
                // optString returns an empty string if the field is missing, and updateData is
                // still called with it.
                String upToken = jsonObject.optString("qiniu_token");
                AppLogger.error("upToken received");
                setStatus(getString(R.string.update_data_ing), "60%");
                updateData(upToken, data);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                setStatus(getString(R.string.disposal_data_fail), "");
                btnRecover.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The reply maps each qnKey to a JSON string holding "url" and "e"; each matching event in
     * backupItems is updated and saved.
     */
    protected void updateData(String upToken, String data) {
        setStatus(getString(R.string.update_data_ing), "75%");
        BackupPayload authObj = TokenFactory.createToken(UserIdPrefs.getUserId(getActivity()));
        AdApi adApi = ApiClientFactory.getSecureAdapter(this).create(AdApi.class);
        adApi.updateBackup(authObj.getToken(), authObj.getUid(), authObj.getSignature(), data, upToken, new RecoverFinishDelayedTask() {
            @Override
            public void success(JSONObject json, Response response) {
                setStatus(getString(R.string.update_data_complete), "95%");
                // Each event has its own try, so a missing key or malformed entry leaves only
                // that event without its image; completion below is still reported.
                int length = backupItems.size();
                for (int i = 0; i < length; i++) {
                    try {
                        CountdownEvent mEvent = backupItems.get(i);

                        String result = json.getString(mEvent.qnKey);
                        // The value is JSON text, not a nested object. For key k1 the reply holds
                        // something like {"k1":"{\"url\":\"...\",\"e\":5}"}, which is parsed a
                        // second time here.
                        JSONObject jsonObject = new JSONObject(result);
                        mEvent.imagePath = jsonObject.getString("url");
                        mEvent.expired = jsonObject.getInt("e");
                        mEvent.save();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                setStatus(getString(R.string.recover_complete), "100%");
                de.greenrobot.event.EventBus.getDefault().post(new IntPair(2, 0));
                Toast.makeText(getActivity(), getString(R.string.recover_complete), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
                // this is the RecoverFinishDelayedTask callback; its activity field is what the
                // runnable gets.
                handler.postDelayed(new RecoverFinishDelayedRunnable(this), 300);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                AppLogger.error(retrofitError.getMessage());
                setStatus(getString(R.string.recover_fail), "");
                btnRecover.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Schedules one alarm per event through a single AlarmScheduler and writes nothing itself; an
     * empty list does nothing.
     */
    protected void saveBackupItems(List<CountdownEvent> events) {
        AlarmScheduler scheduleManager = new AlarmScheduler(getActivity());
        for (int i = 0, length = events.size(); i < length; i++) {
            CountdownEvent eventData = events.get(i);
            scheduleManager.scheduleEvent(eventData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one startAuth uses; other codes are ignored.
        switch (requestCode) {
            case 0: {
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        // The extras must carry "extra_platform" and "extra_result_model", which
                        // onAuthResult reads without null checks.
                        onAuthResult(data.getExtras());
                        break;
                    }
                    // custom result code from AuthActivity
                    case -10000: {
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    }
                    // The login panel stays visible, so the user can pick a platform again.
                    case Activity.RESULT_CANCELED: {
                        progressBar.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * The progress bar shown here is hidden again by onActivityResult on a cancelled or custom
     * result, or by the login callback.
     */
    protected void startAuth(AuthActivity.Platform platform) {
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getActivity(), AuthActivity.class);
        intent.putExtra("extra_platform", platform);
        startActivityForResult(intent, 0);
    }

    /**
     * Switches to the recover panel before the login request returns. The stored uid is what later
     * token builders in startRecover, disposeData and updateData read.
     */
    protected void onAuthResult(final Bundle bundle) {
        setStatus(getString(R.string.user_login_ing) ,"");
        layoutLogin.setVisibility(View.GONE);
        layoutRecover.setVisibility(View.VISIBLE);
        textProgress.setVisibility(View.VISIBLE);
        textStatus.setVisibility(View.VISIBLE);
        AuthActivity.Platform platform = (AuthActivity.Platform) bundle.getSerializable("extra_platform");
        AuthResultModel authResultModel = (AuthResultModel) bundle.getSerializable("extra_result_model");
        AdApi adApi = ApiClientFactory.getSecureAdapter(this).create(AdApi.class);
        adApi.login(platform.name(), authResultModel.accessToken, authResultModel.openId, authResultModel.secret, new RecoverShowLoginTask() {
            @Override
            public void success(JSONObject json, Response response) {
                try {
                    // optInt yields 0 if "uid" is missing; a stored 0 makes initViews treat the
                    // user as not logged in next time.
                    int uid = json.optInt("uid");
                    UserIdPrefs.setUserId(getActivity(), uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.INVISIBLE);
                btnRecover.setVisibility(View.VISIBLE);
                btnRecover.setVisibility(View.VISIBLE);
                setStatus(getString(R.string.user_login_success) ,"");
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                AppLogger.error(retrofitError.getMessage());
                progressBar.setVisibility(View.INVISIBLE);
                setStatus(getString(R.string.user_login_fail) ,"");
                Toast.makeText(getActivity(), getString(R.string.user_login_fail), Toast.LENGTH_SHORT).show();
                // this is the RecoverShowLoginTask callback; the runnable gets the activity
                // through it after 500 ms.
                handler.postDelayed(new RecoverShowLoginRunnable(this), 500);
            }
        });
    }

    /**
     * The callback of the backup fetch; RecoverFinishRunnable closes its activity.
     */
    abstract class RecoverFinishTask implements Callback<JSONObject> {
        /**
         * Holds the enclosing activity, so code that only receives the callback object can still
         * reach the activity.
         */
        final RecoverActivity activity = RecoverActivity.this;
    }

    /**
     * The callback of the photo addresses; RecoverFinishDelayedRunnable closes its activity.
     */
    abstract class RecoverFinishDelayedTask implements Callback<JSONObject> {
        final RecoverActivity activity = RecoverActivity.this;
    }

    /**
     * The callback of the login request; RecoverShowLoginRunnable brings its login panel back.
     */
    abstract class RecoverShowLoginTask implements Callback<JSONObject> {
        final RecoverActivity activity = RecoverActivity.this;
    }
}
