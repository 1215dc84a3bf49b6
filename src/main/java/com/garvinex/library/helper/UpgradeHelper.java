/*
 * Entry points for an update check. Both convenience methods call requestUpdate with the context's
 * package name, pairing nextAction false with ToastResultHandler or true with DialogResultHandler;
 * the chosen handler is handed on with the response and later gets a status and UpgradeInfo.
 */
package com.garvinex.library.helper;

import android.content.Context;

import com.garvinex.library.api.ApiClient;
import com.garvinex.library.api.UpdateApi;
import com.garvinex.library.model.UpgradeInfo;

public class UpgradeHelper {
    public static interface UpdateStatusListener {
        public void onLatestVersion();

        public void onError(int error, String errorMsg,
                String originResponseData);
    }

    /**
     * Receives the outcome of a check; the shown handlers treat status 1 as an available update
     * and -1 as a failure.
     */
    public static interface UpdateResultCallback {
        public void onResult(int status, UpgradeInfo info);
    }

    public static void checkUpdate(final Context context) {
        requestUpdate(context, false, new ToastResultHandler(context));
    }

    public static void checkUpdateWithDialog(final Context context) {
        requestUpdate(context, true, new DialogResultHandler(context));
    }

    /**
     * Queries by the caller's own package name. The response goes to UpdateCheckCallback together
     * with nextAction and resultCallback.
     */
    public static void requestUpdate(final Context context,
                                       boolean nextAction, final UpdateResultCallback resultCallback) {
        // A new service proxy is built on each call; the request runs asynchronously and this
        // method returns at once.
        ApiClient.getRestAdapter(context).create(UpdateApi.class).checkUpdate(context.getPackageName(), new UpdateCheckCallback(
                context, nextAction, resultCallback));
    }

}
