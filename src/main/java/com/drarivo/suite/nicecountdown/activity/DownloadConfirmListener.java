/*
 * Dialog click handler that passes its url and name to the ApkDownloader singleton and shows a
 * download-started toast; it ignores which button was pressed.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.drarivo.suite.nicecountdown.download.ApkDownloader;
import com.drarivo.ussuite.nicecountdown.R;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    final String url;
    final String name;

    DownloadConfirmListener(SettingActivity activity, String url, String name) {
        this.activity = activity;
        this.url = url;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ApkDownloader.getInstance(activity.getActivity()).download(url, name);
        Toast.makeText(activity.getActivity(), R.string.toast_download_start, Toast.LENGTH_SHORT).show();
    }
}
