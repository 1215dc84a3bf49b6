/*
 * Handles a tap on the about screen's email entry: it opens a mail composer addressed to the
 * nice_lock_screen_email string. If that launch fails, it copies the address to the clipboard and
 * shows a short toast instead.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.drarivo.ussuite.nicecountdown.R;

class AboutEmailClickListener implements View.OnClickListener {
    final AboutZuimeiActivity activity;

    AboutEmailClickListener(AboutZuimeiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // ACTION_SENDTO with a mailto: URI targets only mail apps; when none can handle it
            // startActivity throws, which moves control to the clipboard fallback below.
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + this.activity.getString(R.string.nice_lock_screen_email))));
        } catch (Exception e) {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, this.activity.getString(R.string.nice_lock_screen_email)));
            Toast.makeText(activity.getContext(), activity.getString(R.string.clip_weixin_success), Toast.LENGTH_SHORT).show();
        }
    }
}
