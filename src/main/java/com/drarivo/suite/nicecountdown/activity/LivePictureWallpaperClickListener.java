/*
 * Opens a separate wallpaper app when it is installed. Otherwise it asks ApkDownloader to fetch
 * that app's APK under the title_zui_wallpager title and shows a toast saying the download
 * started.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.view.View;
import android.widget.Toast;

import com.drarivo.suite.nicecountdown.download.ApkDownloader;
import com.garvinex.suite.utils.app.AppUtils;
import com.drarivo.ussuite.nicecountdown.R;

class LivePictureWallpaperClickListener implements View.OnClickListener {
    final LivePictureActivity activity;

    LivePictureWallpaperClickListener(LivePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The early return keeps an installed app from also starting a download.
        if (AppUtils.isAppInstalled(this.activity.getApplicationContext(), "com.brixd.wallpager")) {
            this.activity.launchApp("com.brixd.wallpager");
            return;
        }
        ApkDownloader.getInstance(this.activity.getActivity()).download("https://apps.example/android/wallpaper_days.apk", this.activity.getString(R.string.title_zui_wallpager));
        // This toast only confirms the request and appears right after download returns.
        Toast.makeText(this.activity.getActivity(), R.string.toast_download_start, Toast.LENGTH_SHORT).show();
    }
}
