package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.ussuite.nicecountdown.R;

/**
 * Drives a chain of uploads with uploadToken: each result or upload callback calls uploadFile again
 * with this same listener.
 */
class BackupUploadListener implements BackupActivity.UploadCallback {
    final BackupActivity activity;
    final String uploadToken;

    BackupUploadListener(BackupActivity activity, String uploadToken) {
        this.activity = activity;
        this.uploadToken = uploadToken;
    }

    @Override
    public void onResult(String key, int nextIndex) {
        activity.uploadFile(uploadToken, nextIndex, true, this);
    }

    @Override
    public void onUploaded(int errorCode, String errorMsg, int index, boolean retryOnError) {
        activity.uploadFile(uploadToken, index, retryOnError, this);
    }

    @Override
    public void onProgress(int index, int percent) {
        // The counter is one-based. For example, index 0 with 5 file items shows "(1/5)".
        activity.setStatus(activity.getString(R.string.upload_photo_ing)
                        + "(" + (index + 1) + "/" + activity.fileItems.size() + ")",
                percent + "%");
    }

    @Override
    public void onFinished() {
        // Status is forced to 100% before uploadBackupData runs.
        activity.setStatus(activity.getString(R.string.upload_photo_complete), "100%");
        activity.uploadBackupData();
    }
}
