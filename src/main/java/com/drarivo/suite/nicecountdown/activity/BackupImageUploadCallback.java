/*
 * Handles the result of uploading one event's image during backup and steers the sequence over
 * activity.fileItems. Success stores the remote key on the event and requests the next index; a
 * failure either reports whether to retry the same index or skips ahead. After the last index it
 * reports completion instead.
 */
package com.drarivo.suite.nicecountdown.activity;

import com.drarivo.suite.nicecountdown.model.CountdownEvent;
import com.drarivo.suite.nicecountdown.utils.ImageUploader;

class BackupImageUploadCallback implements ImageUploader.UploadCallback {
    final BackupActivity activity;

    final CountdownEvent model;
    final BackupActivity.UploadCallback callback;
    final int index;
    final boolean retryOnError;

    BackupImageUploadCallback(final BackupActivity activity,
                          CountdownEvent model,
                          BackupActivity.UploadCallback callback,
                          int index,
                          boolean retryOnError) {
        this.activity = activity;
        this.model = model;
        this.callback = callback;
        this.index = index;
        this.retryOnError = retryOnError;
    }

    @Override
    public void onSuccess(String remoteKey) {
        // Clearing imagePath and the retry count marks the event as uploaded; the model changes
        // even when callback is null.
        model.qnKey = remoteKey;
        model.imagePath = "";
        model.uploadRetryCount = 0;
        if (callback != null) {
            // With 5 fileItems, index 3 moves on to 4, while index 4, the last, calls onFinished.
            if (index < activity.fileItems.size() - 1) {
                callback.onResult(remoteKey, index + 1);
            } else {
                callback.onFinished();
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        if (callback != null) {
            callback.onProgress(index, progress);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // Starting from a count of 0, failures one to three pass true and the fourth passes false;
        // the index stays the same in both cases.
        if (retryOnError) {
            model.uploadRetryCount++;
            // Give up on this item after more than three failed attempts
            if (model.uploadRetryCount > 3) {
                if (callback != null) {
                    callback.onUploaded(errorCode, errorMsg, index, false);
                }
            } else {
                if (callback != null) {
                    callback.onUploaded(errorCode, errorMsg, index, true);
                }
            }
        } else {
            // Without retries the failed item is skipped, moving to the next index, or finishing
            // on the last.
            if (callback != null) {
                if (index < activity.fileItems.size() - 1) {
                    callback.onUploaded(errorCode, errorMsg, index + 1, true);
                } else {
                    callback.onFinished();
                }
            }
        }
    }
}
