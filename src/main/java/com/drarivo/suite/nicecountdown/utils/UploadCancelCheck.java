package com.drarivo.suite.nicecountdown.utils;

import com.b.a.b.k;

class UploadCancelCheck implements k {

    final ImageUploader uploader;

    UploadCancelCheck(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public boolean a() {
        // Reads the uploader's shared flag, so setting it affects every upload checked through
        // this uploader.
        return uploader.cancelled;
    }
}
