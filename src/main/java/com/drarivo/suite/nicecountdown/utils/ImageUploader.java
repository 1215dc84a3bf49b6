/*
 * Uploads a local image to qiniu storage through one shared UploadManager built from the
 * qiniu_upload_host resource. upload derives a remote key from the current date, a hash and the
 * image's pixel size, then hands the file to the client. Three helper objects carry the outcome
 * back: UploadProgressHandler forwards progress, UploadResponseHandler reports success or failure,
 * and UploadCancelCheck polls the cancelled flag. All uploads through the singleton share that
 * flag.
 */
package com.drarivo.suite.nicecountdown.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.drarivo.ussuite.nicecountdown.R;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.garvinex.suite.utils.SuiteUtils;

import java.util.Calendar;

public class ImageUploader {

    private UploadManager client;
    /**
     * Volatile so a write from another thread is seen when the upload thread polls it through
     * UploadCancelCheck.
     */
    volatile boolean cancelled = false;
    private static ImageUploader instance = null;

    public interface UploadCallback {
        public void onProgress(int progress);
        public void onSuccess(String key);
        public void onFailure(int code, String info);
    }

    /**
     * Uploads go to the host of the qiniu_upload_host setting.
     */
    private ImageUploader(Context context) {
        String host = context.getString(R.string.qiniu_upload_host);
        // The same host serves as both addresses of the Zone, so there is no separate backup host.
        client = new UploadManager(new Configuration.Builder()
                .zone(new Zone(new ServiceAddress(host), new ServiceAddress(host))).build());
    }

    public static ImageUploader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUploader(context);
        }
        return instance;
    }

    public void upload(String localPath, String uploadToken, UploadCallback callback) {
        // A null token fails at once with code -1, and no request is made.
        if (uploadToken == null) {
            if (callback != null) {
                callback.onFailure(-1, "token is null");
            }
            return;
        }
        String remoteKey = buildRemoteKey(localPath);
        client.put(
                localPath,
                remoteKey,
                uploadToken,
                new UploadResponseHandler(this, callback),
                new UploadOptions(
                        null,
                        null,
                        false,
                        new UploadProgressHandler(this, callback),
                        new UploadCancelCheck(this)));
    }

    /**
     * Builds "year/month/day/hash_WxH.jpg". Month and day are not zero-padded, so the 7th appears
     * as 7. The hash input is the epoch seconds followed by the path.
     */
    private String buildRemoteKey(String localPath) {
        String hash =
                SuiteUtils.Hasher.hash((int)(Calendar.getInstance().getTimeInMillis() / 1000)
                        + localPath);
        // If the file can't be decoded, BitmapFactory leaves both sizes at -1, giving "_-1x-1" in
        // the key.
        int[] ret = getImageSize(localPath);
        int width = ret[0];
        int height = ret[1];
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        return "" + year + "/" + month + "/" + day + "/" + hash + "_" + width + "x"
                + height + ".jpg";
    }

    public int[] getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header for its size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
