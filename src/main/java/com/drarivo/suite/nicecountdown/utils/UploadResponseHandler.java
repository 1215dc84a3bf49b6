package com.drarivo.suite.nicecountdown.utils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.garvinex.suite.utils.log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes the client's completion callback to UploadCallback.
 */
class UploadResponseHandler implements UpCompletionHandler {

    final ImageUploader uploader;
    final ImageUploader.UploadCallback callback;

    UploadResponseHandler(ImageUploader uploader,
                                  ImageUploader.UploadCallback callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        AppLogger.debug("debug:info = " + info + ",response = " + response);
        // Counts as success only when info is non-null and info.statusCode equals 200. The key passed on
        // comes from the response JSON, not from the key built locally.
        if (info != null && info.statusCode == 200) {
            try {
                if (callback != null) callback.onSuccess(response.getString("key"));
            } catch (JSONException e) {
                // A response without "key" is only logged, and neither onSuccess nor onFailure is
                // called.
                e.printStackTrace();
            }
        } else {
            if (callback != null) callback.onFailure(info == null ? -1 : info.statusCode, info == null ? null : info.error);
        }
    }
}
