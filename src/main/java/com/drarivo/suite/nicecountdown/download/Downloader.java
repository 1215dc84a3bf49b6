/*
 * Abstract wrapper around the system DownloadManager. Construction fetches the service and
 * registers a DownloadReceiver for completion broadcasts. download() calls onDownloadStart, then
 * enqueues a request whose directory and file name come from subclass hooks. The receiver later
 * reports back through onDownloadFinished.
 */
package com.drarivo.suite.nicecountdown.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

public abstract class Downloader {

    protected Context context;
    protected DownloadManager downloadManager;
    /**
     * Field initialisers run before the constructor body, so the receiver exists when it is
     * registered below.
     */
    private BroadcastReceiver receiver = new DownloadReceiver(this);

    public Downloader(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 注册下载完毕的广播接收器
        this.context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public long download(String uri, String title) {
        // 下载开始
        onDownloadStart(uri, title);
        // 开始下载
        return enqueueDownload(uri, title);
    }

    protected long enqueueDownload(String uri, String title) {
        // Returned unchanged when anything in the try block throws, so callers get -100 instead of
        // a real id.
        long id = -100;
        try {
            Uri uriObj = Uri.parse(uri);
            DownloadManager.Request request = new DownloadManager.Request(uriObj);
            // 允许Wifi/GPRS下下载
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // 可见
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            // 下载到SD卡指定文件夹
            request.setDestinationInExternalPublicDir(getSaveDirectory(), buildFileName(uri));
            // 设置title
            request.setTitle(title);
            id = downloadManager.enqueue(request);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return id;
    }

    public abstract String getSaveDirectory();

    public abstract String buildFileName(String uri);

    /**
     * Called before enqueueing, even when the enqueue then fails.
     */
    public abstract void onDownloadStart(String uri, String title);

    public abstract void onDownloadFinished(int status, String localFilename, String uri, String title);

}
