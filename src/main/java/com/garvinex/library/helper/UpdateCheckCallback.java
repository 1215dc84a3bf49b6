package com.garvinex.library.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garvinex.library.model.UpgradeInfo;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reads the update reply {"version_code", "mode" ("force", "ignore" or "next"), "description"}.
 * A version code above this app's gives status 1 with the UpgradeInfo, a failed request -1, and
 * anything else 0 (up to date). The reply is read the same way whatever nextAction is; the
 * result callback decides what follows.
 */
class UpdateCheckCallback implements Callback<JSONObject> {

    final Context context;
    final UpgradeHelper.UpdateResultCallback resultCallback;

    UpdateCheckCallback(Context context, boolean nextAction, UpgradeHelper.UpdateResultCallback resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

    @Override
    public void success(JSONObject jsonObject, Response response) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            resultCallback.onResult(-1, null);
            return;
        }
        int latestVersionCode = jsonObject.optInt("version_code");
        if (latestVersionCode <= versionCode) {
            resultCallback.onResult(0, null);
            return;
        }
        UpgradeInfo info = new UpgradeInfo();
        String mode = jsonObject.optString("mode");
        for (UpgradeInfo.UpgradeMode upgradeMode : UpgradeInfo.UpgradeMode.values()) {
            if (upgradeMode.name().equalsIgnoreCase(mode)) {
                info.mode = upgradeMode;
            }
        }
        info.description = jsonObject.optString("description");
        // One notification per offered version.
        info.notificationId = latestVersionCode;
        resultCallback.onResult(1, info);
    }

    @Override
    public void failure(RetrofitError error) {
        resultCallback.onResult(-1, null);
    }
}
