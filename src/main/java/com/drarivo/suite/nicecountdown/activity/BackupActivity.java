/*
 * Backs up the user's countdown events to a server after a social login. initViews sorts the
 * loaded events into three lists by image-path prefix. initData reads the needLogin flag that
 * initViews sets, so it relies on initViews having run first. Without a stored user id the login
 * panel is shown: loginWith starts AuthActivity with request code 0, onActivityResult passes its
 * extras to handleLoginResult, and the server login stores the returned uid. A backup runs
 * checkData to fetch an upload token, then uploadPhoto to upload the local-file images starting at
 * index 0, and uploadBackupData to post all events as JSON and close the screen on success.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.drarivo.suite.nicecountdown.helper.EventBackup;
import com.drarivo.suite.nicecountdown.helper.EventStore;
import com.drarivo.suite.nicecountdown.helper.UserIdPrefs;
import com.drarivo.suite.nicecountdown.manager.api.AdApi;
import com.drarivo.suite.nicecountdown.manager.client.ApiClientFactory;
import com.drarivo.suite.nicecountdown.model.BackupPayload;
import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.ImageUploader;
import com.drarivo.suite.nicecountdown.utils.TokenFactory;
import com.drarivo.ussuite.nicecountdown.R;
import com.garvinex.suite.utils.log.AppLogger;
import com.garvinex.suite.utils.net.NetworkChecker;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BackupActivity extends BaseActivity {

    List<CountdownEvent> fileItems = new ArrayList<>();
    ProgressBar progressBar;
    private TextView txtTitle;
    LinearLayout layoutBackup;
    LinearLayout layoutLogin;
    private ImageButton btnBack;
    private ImageButton btnLoginQq;
    private ImageButton btnLoginWeibo;
    Button btnBackup;
    TextView textProgress;
    TextView textStatus;

    private List<CountdownEvent> assetItems = new ArrayList<>();
    private List<CountdownEvent> networkItems = new ArrayList<>();

    /**
     * True until a stored user id above zero is found; decides whether the login panel replaces
     * the backup panel and whether a returned auth result is handled.
     */
    private boolean needLogin = true;


    @Override
    protected void initViews() {
        if (UserIdPrefs.getUserId(getActivity()) > 0) {
            needLogin = false;
        }

        // Group events by where their image comes from
        List<CountdownEvent> events = EventStore.loadAllEvents();
        // Each event goes to at most one list; an image path with none of the three prefixes
        // leaves that event out of the backup entirely.
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).imagePath.startsWith("http://")) {
                networkItems.add(events.get(i));
            } else if (events.get(i).imagePath.startsWith("assets://")) {
                CountdownEvent item = events.get(i);
                // This rewrites imagePath on the loaded event object itself, not on a copy.
                item.imagePath = EventStore.getImageUrl(item.imagePath);
                assetItems.add(item);
            } else if (events.get(i).imagePath.startsWith("file://")) {
                CountdownEvent item = events.get(i);
                item.imagePath = item.imagePath.substring(7);
                fileItems.add(item);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_backup);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        layoutBackup = (LinearLayout) findViewById(R.id.layout_backup);
        layoutLogin = (LinearLayout) findViewById(R.id.layout_login);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnLoginQq = (ImageButton) findViewById(R.id.btn_login_qq);
        btnLoginWeibo = (ImageButton) findViewById(R.id.btn_login_weibo);
        btnBackup = (Button) findViewById(R.id.btn_backup);
        textProgress = (TextView) findViewById(R.id.text_progress);
        textStatus = (TextView) findViewById(R.id.text_status);

        txtTitle.setText(getString(R.string.data_backup));

        // When a user id is already stored, nothing here changes visibility, so the views keep
        // whatever the layout gives them.
        if (needLogin) {
            btnBackup.setVisibility(View.GONE);
            layoutBackup.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnLoginQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWith(AuthActivity.Platform.QZone);
            }
        });

        btnLoginWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWith(AuthActivity.Platform.SinaWeibo);
            }
        });

        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBackup();
            }
        });
    }

    /**
     * With no network this only shows a toast. On a mobile connection the user must confirm first,
     * and cancelling closes the whole screen, not just the dialog. Otherwise it swaps the backup
     * button for the progress texts and calls checkData.
     */
    protected void startBackup() {
        if (NetworkChecker.isNetworkAvailable(getActivity())) {
            if (NetworkChecker.isMobileNetwork(getActivity())) {
                new AlertDialog.Builder(getActivity(), R.style.alert_dialog_style).setTitle(getActivity().getString(R.string.warn_title))
                        .setMessage(getString(R.string.text_msg_net_mobile))
                        .setNegativeButton(R.string.cancel_str, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setPositiveButton(R.string.ok_str, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        btnBackup.setVisibility(View.GONE);
                        textProgress.setVisibility(View.VISIBLE);
                        textStatus.setVisibility(View.VISIBLE);

                        checkData();
                    }
                }).create().show();
            } else {
                btnBackup.setVisibility(View.GONE);
                textProgress.setVisibility(View.VISIBLE);
                textStatus.setVisibility(View.VISIBLE);
                checkData();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.text_msg_net_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets both status lines together; callers pass "" as progress to blank the percentage on
     * failure or login messages.
     */
    protected void setStatus(String status, String progress) {
        textStatus.setText(status);
        textProgress.setText(progress);
    }

    protected void checkData() {
        setStatus(getString(R.string.start_backup_ing), "1%");
        progressBar.setVisibility(View.VISIBLE);

        // Signed credentials for the current user id; check and login go through getRestAdapter,
        // while the final backup goes through getClient with a createAltToken payload.
        BackupPayload payload = TokenFactory.createToken(UserIdPrefs.getUserId(getActivity()));
        AdApi service = ApiClientFactory.getRestAdapter(this).create(AdApi.class);

        setStatus(getString(R.string.check_data_ing), "3%");
        service.check(payload.getToken(), payload.getUid(), payload.getSignature(), new Callback<JSONObject>() {
            @Override
            public void success(JSONObject object, Response response) {
                // optString returns "" when the key is absent, so uploadPhoto may receive an empty
                // token rather than this callback failing.
                String uploadToken = object.optString("qiniu_token");
                uploadPhoto(uploadToken, true);

                // Runs after uploadPhoto returns, so this status and "100%" replace the "2%"
                // status that uploadPhoto just set.
                setStatus(getString(R.string.check_data_complete), "100%");
            }

            @Override
            public void failure(RetrofitError error) {
                setStatus(getString(R.string.check_data_fail), "");
                btnBackup.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * retryOnError is passed through to the per-image callback; its only caller, checkData, passes
     * true.
     */
    protected void uploadPhoto(String uploadToken, boolean retryOnError) {
        setStatus(getString(R.string.start_upload_photo), "2%");

        uploadFile(uploadToken, 0, retryOnError, new BackupUploadListener(this, uploadToken));
    }

    /**
     * Sends every event, not only the uploaded ones, as a single JSON string built by
     * EventBackup.toJson together with the user id.
     */
    protected void uploadBackupData() {
        setStatus(getString(R.string.disposal_data_ing), "5%");

        BackupPayload payload = TokenFactory.createAltToken(UserIdPrefs.getUserId(getActivity()));

        // The order is file, asset, network, so the JSON lists local-file events first whatever
        // their order in EventStore.
        List<CountdownEvent> items = new ArrayList<>();
        items.addAll(fileItems);
        items.addAll(assetItems);
        items.addAll(networkItems);

        String dataJson = EventBackup.toJson(items, payload.getUid());
        AppLogger.log("dataJson:" + dataJson);
        ApiClientFactory.getClient(this).create(AdApi.class).backup(payload.getToken(), payload.getUid(), payload.getSignature(), dataJson, new BackupFinishTask() {
            @Override
            public void success(JSONObject object, Response response) {
                setStatus(getString(R.string.backup_complete), "100%");
                progressBar.setVisibility(View.INVISIBLE);

                Toast.makeText(getActivity(), getString(R.string.backup_complete), Toast.LENGTH_SHORT).show();

                // The 300 ms delay leaves the toast and the 100% status on screen briefly before
                // RESULT_OK is set and the screen closes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 300);
            }

            @Override
            public void failure(RetrofitError error) {
                setStatus(getString(R.string.disposal_data_fail), "");
                btnBackup.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Uploads one image per call, fileItems.get(index), handing the item, index and callback to
     * BackupImageUploadCallback. index must be below fileItems.size(), since only emptiness is
     * checked. With no file images it goes straight to callback.onFinished(), and a null callback
     * makes that a no-op.
     */
    void uploadFile(final String uploadToken, final int index, final boolean retryOnError, final UploadCallback callback) {
        if (fileItems.size() > 0) {
            CountdownEvent item = fileItems.get(index);

            ImageUploader.getInstance(this).upload(item.imagePath, uploadToken, new BackupImageUploadCallback(this, item, callback, index, retryOnError));
        } else {
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one loginWith uses to start AuthActivity.
        if (requestCode == 0) {
            switch (resultCode) {
                // A successful auth is only processed while needLogin is true; data must carry
                // extras, because getExtras is called on it directly.
                case RESULT_OK:
                    if (needLogin) {
                        Bundle extras = data.getExtras();
                        handleLoginResult(extras);
                    }
                    break;
                // Cancelled and the -10000 code both only hide the spinner that loginWith showed,
                // leaving the login panel in place.
                case Activity.RESULT_CANCELED:
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case -10000:
                    progressBar.setVisibility(View.INVISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows the spinner before handing off to AuthActivity; the platform travels under
     * "extra_platform", and handleLoginResult reads it back from the result extras under the same
     * key.
     */
    protected void loginWith(AuthActivity.Platform platform) {
        progressBar.setVisibility(View.VISIBLE);

        Intent intent = new Intent(getActivity(), AuthActivity.class);
        intent.putExtra("extra_platform", platform);
        startActivityForResult(intent, 0);
    }

    /**
     * Switches to the backup panel at once, then exchanges the platform's access token, open id
     * and expiry for an app user id.
     */
    protected void handleLoginResult(Bundle extras) {
        setStatus(getString(R.string.user_login_ing), "");
        layoutLogin.setVisibility(View.GONE);
        layoutBackup.setVisibility(View.VISIBLE);

        textProgress.setVisibility(View.VISIBLE);
        textStatus.setVisibility(View.VISIBLE);

        AuthActivity.Platform platform = (AuthActivity.Platform) extras.getSerializable("extra_platform");
        AuthResultModel model = (AuthResultModel) extras.getSerializable("extra_result_model");

        ApiClientFactory.getRestAdapter(this).create(AdApi.class).login(platform.name(), model.accessToken, model.openId, model.expiresIn, new BackupShowLoginTask() {
            @Override
            public void success(JSONObject object, Response response) {
                try {
                    // optInt yields 0 when "uid" is missing, and that 0 is stored; because
                    // initViews only treats ids above 0 as logged in, the next visit would ask for
                    // login again.
                    int uid = object.optInt("uid");
                    UserIdPrefs.setUserId(getActivity(), uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressBar.setVisibility(View.INVISIBLE);
                // The backup button appears only after the server login succeeds.
                btnBackup.setVisibility(View.VISIBLE);
                setStatus(getString(R.string.user_login_success), "");
            }

            @Override
            public void failure(RetrofitError error) {
                AppLogger.log(error.getMessage());
                progressBar.setVisibility(View.INVISIBLE);

                setStatus(getString(R.string.user_login_fail), "");
                Toast.makeText(getActivity(), getString(R.string.user_login_fail), Toast.LENGTH_SHORT).show();

                // A failed server login closes the screen after 500 ms, giving the toast time to
                // appear.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        });
    }

    /**
     * Contract for the image upload steps; here only onFinished is called directly, by uploadFile
     * when there are no file images.
     */
    public interface UploadCallback {

        void onFinished();
        void onProgress(int index, int percent);
        void onUploaded(int errorCode, String errorMsg, int index, boolean retryOnError);
        public void onResult(String key, int nextIndex);
    }

    /**
     * The callback of the backup request; BackupFinishRunnable closes its activity.
     */
    abstract class BackupFinishTask implements Callback<JSONObject> {
        /**
         * Captures the enclosing BackupActivity when the task is created, so subclasses can reach
         * it as a field.
         */
        final BackupActivity activity = BackupActivity.this;
    }

    /**
     * The callback of the login request; BackupShowLoginRunnable brings its login panel back.
     */
    abstract class BackupShowLoginTask implements Callback<JSONObject> {
        /**
         * Same captured reference to the enclosing BackupActivity as in BackupFinishTask.
         */
        final BackupActivity activity = BackupActivity.this;
    }
}
