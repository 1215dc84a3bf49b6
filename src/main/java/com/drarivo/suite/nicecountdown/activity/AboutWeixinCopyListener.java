/*
 * Copies the account string from resources to the clipboard on tap, then tells the user. When the
 * app that wxApi checks is not installed, a short toast is shown. Otherwise a dialog appears whose
 * OK button is handled by OpenWxAppClickListener and whose cancel button is handled by
 * CancelDialogClickListener.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.drarivo.ussuite.nicecountdown.R;

class AboutWeixinCopyListener implements View.OnClickListener {
    final AboutZuimeiActivity activity;

    AboutWeixinCopyListener(AboutZuimeiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The copy runs before the install check, so the account is on the clipboard in both
        // branches; the clip label is null.
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, activity.getString(R.string.weixin_account)));
        if (!activity.wxApi.isWXAppInstalled()) {
            Toast.makeText(activity.getContext(), activity.getString(R.string.clip_weixin_success), Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(activity.getContext(), R.style.alert_dialog_style).setTitle(activity.getString(R.string.warn_title))
                    .setMessage(activity.getString(R.string.clip_weixin_success_go_to_weixin))
                    .setNegativeButton(R.string.cancel, new CancelDialogClickListener(this))
                    .setPositiveButton(R.string.ok, new OpenWxAppClickListener(this))
                    .create()
                    .show();
        }
    }
}
