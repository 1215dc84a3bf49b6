package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.ussuite.nicecountdown.R;

/**
 * Drives a chain of uploads for path: each result or upload callback calls uploadFile again with
 * this same listener.
 */
class BackupUploadListener implements BackupActivity.UploadCallback {
    final BackupActivity activity;
    final String path;

    BackupUploadListener(BackupActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onResult(String msg, int positon) {
        activity.uploadFile(path, positon, true, this);
    }

    @Override
    public void onUploaded(int percent, String msg, int totalProgress, boolean isImage) {
        activity.uploadFile(path, totalProgress, isImage, this);
    }

    @Override
    public void onProgress(int totalProgress, int progress) {
        // The counter is one-based. For example, totalProgress 0 with 5 file items shows "(1/5)".
        activity.setStatus(activity.getString(R.string.upload_photo_ing)
                        + "(" + (totalProgress + 1) + "/" + activity.fileItems.size() + ")",
                progress + "%");
    }

    @Override
    public void onFinished() {
        // Status is forced to 100% before uploadBackupData runs.
        activity.setStatus(activity.getString(R.string.upload_photo_complete), "100%");
        activity.uploadBackupData();
    }
}
