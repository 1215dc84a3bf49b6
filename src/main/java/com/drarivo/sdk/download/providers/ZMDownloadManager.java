package com.drarivo.sdk.download.providers;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Queues downloads with the system DownloadManager. A request with a primary key is queued only
 * once while a download with that key is still pending, running or paused.
 */
public class ZMDownloadManager {

    private final DownloadManager downloadManager;

    public ZMDownloadManager(Context context, ContentResolver resolver, String packageName) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Returns the id of the queued download, or of the unfinished one with the same primary key.
     */
    public long handleEnqueue(Context context, Request request) {
        if (request.primaryKey != null) {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterByStatus(
                    DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED));
            try {
                while (cursor.moveToNext()) {
                    if (request.primaryKey.equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)))) {
                        return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return downloadManager.enqueue(request);
    }

    public static class Request extends DownloadManager.Request {

        private final Uri uri;
        String primaryKey;

        public Request(Uri uri) {
            super(uri);
            this.uri = uri;
        }

        /**
         * The key is kept as the download's description, where handleEnqueue looks for it.
         */
        public Request setPrimaryKey(String primaryKey) {
            this.primaryKey = primaryKey;
            setDescription(primaryKey);
            return this;
        }

        /**
         * With true the download's notification stays after it completes.
         */
        public Request setIsPostData(boolean isPostData) {
            setNotificationVisibility(isPostData ? VISIBILITY_VISIBLE_NOTIFY_COMPLETED : VISIBILITY_VISIBLE);
            return this;
        }

        /**
         * A sub path ending in "/" names a folder: the file takes the last segment of the URL.
         */
        @Override
        public DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            if (subPath.endsWith("/")) {
                subPath = subPath + uri.getLastPathSegment();
            }
            return super.setDestinationInExternalPublicDir(dirType, subPath);
        }
    }
}
