/*
 * Passes upload progress to the caller's callback as a whole percentage.
 */
package com.drarivo.suite.nicecountdown.utils;

import com.qiniu.android.storage.UpProgressHandler;

class UploadProgressHandler implements UpProgressHandler {

    final ImageUploader uploader;
    final ImageUploader.UploadCallback callback;

    UploadProgressHandler(ImageUploader uploader,
                                  ImageUploader.UploadCallback callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public void progress(String key, double percent) {
        // The fraction is scaled and truncated, e.g. 0.456 becomes 45. With no callback, progress
        // is dropped.
        if (callback != null) callback.onProgress((int)(percent * 100));
    }
}
