/*
 * Lets the upload client poll the uploader's shared cancelled flag while an upload runs.
 */
package com.drarivo.suite.nicecountdown.utils;

import com.qiniu.android.storage.UpCancellationSignal;

class UploadCancelCheck implements UpCancellationSignal {

    final ImageUploader uploader;

    UploadCancelCheck(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public boolean isCancelled() {
        return uploader.cancelled;
    }
}
