/*
 * Lets the user turn the app password on or off and open the screen for changing it. The switch
 * and the change row are both synced from PasswordPrefs on every resume. Starting another screen
 * from here, with or without a result, and finishing this one each use slide transitions.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.drarivo.suite.nicecountdown.helper.PasswordPrefs;
import com.drarivo.ussuite.nicecountdown.R;

public class PasswordManagerActivity extends BaseActivity {

    Switch passwordSwitch;
    private View modifyBox;

    /**
     * Reattached by refreshSwitch after each update made from code.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new PasswordToggleListener(this);


    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pwd_manager);
        passwordSwitch = ((Switch) findViewById(R.id.switch_enable_pwd));
        modifyBox = findViewById(R.id.box_change_pwd);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.btn_back).setOnClickListener(new PasswordManagerCloseClickListener(this));
        modifyBox.setOnClickListener(new PasswordModifyClickListener(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored state each time the screen returns, so the controls match any change
        // made in screens started from here.
        refreshSwitch();
        updateModifyVisibility();
    }

    private void updateModifyVisibility() {
        // The change row appears only when a password is already set.
        if (PasswordPrefs.isPasswordSet(getContext())) {
            modifyBox.setVisibility(View.VISIBLE);
        } else {
            modifyBox.setVisibility(View.GONE);
        }
    }

    private void refreshSwitch() {
        // The listener is detached while the switch is set from the prefs, so syncing it does not
        // trigger the toggle handling.
        passwordSwitch.setOnCheckedChangeListener(null);
        if (PasswordPrefs.isPasswordSet(getContext())) {
            passwordSwitch.setChecked(true);
        } else {
            passwordSwitch.setChecked(false);
        }
        passwordSwitch.setOnCheckedChangeListener(checkedListener);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_finish_right_in, R.anim.activity_finish_right_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }
}
