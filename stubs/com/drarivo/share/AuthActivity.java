package com.drarivo.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivo.share.manager.ShareManager;
import com.drarivo.share.model.AuthResultModel;

import java.util.UUID;

/**
 * Stand-in for the QQ/Weibo sign-in SDKs (not served to this build): the user types an account and
 * no server is asked. OK returns RESULT_OK with "extra_platform" and an AuthResultModel under
 * "extra_result_model"; OK with no account returns RESULT_SIGN_IN_FAILED; Back returns
 * RESULT_CANCELED. A Weibo sign-in also keeps the Weibo authorisation for ShareManager.
 */
public class AuthActivity extends Activity {

    public static final int RESULT_SIGN_IN_FAILED = -10000;

    /**
     * Token lifetime in seconds (90 days).
     */
    private static final String EXPIRES_IN = "7776000";

    public enum Platform {
        QQ, QZone, Weibo, SinaWeibo
    }

    private Platform platform;
    private EditText accountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = (Platform) getIntent().getSerializableExtra("extra_platform");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("登录 " + platform);
        layout.addView(title);
        accountText = new EditText(this);
        accountText.setHint("账号");
        layout.addView(accountText);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(accountText.getText().toString().trim());
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    private void signIn(String account) {
        if (account.isEmpty()) {
            setResult(RESULT_SIGN_IN_FAILED);
            finish();
            return;
        }
        AuthResultModel model = new AuthResultModel();
        model.openId = account;
        model.accessToken = UUID.nameUUIDFromBytes(("token:" + account).getBytes()).toString();
        model.secret = UUID.nameUUIDFromBytes(("secret:" + account).getBytes()).toString();
        model.expiresIn = EXPIRES_IN;
        if (platform == Platform.Weibo || platform == Platform.SinaWeibo) {
            getSharedPreferences(ShareManager.PREFS_NAME, MODE_PRIVATE).edit()
                    .putString(ShareManager.KEY_WEIBO_TOKEN, model.accessToken).commit();
        }
        setResult(RESULT_OK, new Intent().putExtra("extra_platform", platform).putExtra("extra_result_model", model));
        finish();
    }
}
