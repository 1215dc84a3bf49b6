/*
 * Handles DownloadManager completion broadcasts for a Downloader. It looks up the download id from
 * the intent and reads status, title, local filename and URI from the matching row. Failed entries
 * are removed from the manager, and the values are passed to onDownloadFinished. The finally block
 * closes the cursor, also when the callback throws.
 */
package com.drarivo.suite.nicecountdown.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

class DownloadReceiver extends BroadcastReceiver {

    final Downloader downloader;

    DownloadReceiver(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 下载编号
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        // 根据下载编号，获取下载信息
        DownloadManager.Query query = new DownloadManager.Query();
        // A missing extra yields id 0; when the query finds no row, moveToFirst is false and no
        // callback happens.
        query.setFilterById(downloadId);
        // 获取下载信息
        Cursor cursor = downloader.downloadManager.query(query);
        try {
            if (cursor.moveToFirst()) {

                // 下载状态
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                case DownloadManager.STATUS_FAILED:
                    // The entry is removed, but the callback below still runs with STATUS_FAILED.
                    downloader.downloadManager.remove(downloadId);
                    break;

                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.STATUS_SUCCESSFUL:
                // Every other status falls through unchanged to the same callback, so subclasses
                // must check the status themselves.
                default:
                    break;
                }
                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                String saveFilePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                // 下载完毕..
                downloader.onDownloadFinished(status, saveFilePath, uri, title);

            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }
}
