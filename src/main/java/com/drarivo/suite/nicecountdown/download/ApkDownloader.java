/*
 * Singleton downloader for APK files. It saves into the public Downloads directory under a name
 * built from the encoded URI and the current time, and after a successful finish it opens the
 * package installer on the saved file.
 */
package com.drarivo.suite.nicecountdown.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.garvinex.suite.utils.codec.StringEncoder;

import java.io.File;

public class ApkDownloader extends Downloader {

    private static ApkDownloader instance = null;
    private String directory = Environment.DIRECTORY_DOWNLOADS;

    private ApkDownloader(Context context) {
        super(context);
    }

    /**
     * Stores the application context, so the singleton does not hold the calling activity; only
     * the first caller's context is ever used.
     */
    public static ApkDownloader getInstance(Context context){
        if (null == instance) {
            synchronized (ApkDownloader.class) {
                instance = new ApkDownloader(context.getApplicationContext());
            }
        }
        return instance;
    }

    @Override
    public String getSaveDirectory() {
        return directory;
    }

    /**
     * Appending System.currentTimeMillis keeps two downloads of the same URI from sharing a file
     * name.
     */
    @Override
    public String buildFileName(String uri) {
        // 生成下载的文件名
        return StringEncoder.encode(uri) + "_" + System.currentTimeMillis() + ".apk";
    }

    @Override
    public void onDownloadStart(String uri, String title) {
        // 下载开始

    }

    @Override
    public void onDownloadFinished(int status, String localFilename, String uri, String title) {
        // 下载完毕
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            Uri uriFile = Uri.fromFile(new File(localFilename));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uriFile, "application/vnd.android.package-archive");
            // NEW_TASK is required because context is the application context, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }

    }
}
