/*
 * Result handler used by checkUpdate that reports every outcome: status 1 opens UpgradeDialog,
 * status -1 shows the failure toast, and any other status, for example 0, shows the latest-version
 * toast.
 */
package com.garvinex.library.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garvinex.library.model.UpgradeInfo;
import com.garvinex.library.res.ResourceIds;
import com.garvinex.library.ui.UpgradeDialog;

final class ToastResultHandler implements UpgradeHelper.UpdateResultCallback {

    final Context context;

    ToastResultHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int status, UpgradeInfo info) {
        if (status == 1) {
            Intent intent = new Intent(context, UpgradeDialog.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Replaces whatever mode the response carried, so the dialog shows a cancel button
            // with the cancel label even for an update marked FORCE; the caller's info object is
            // changed in place.
            info.mode = UpgradeInfo.UpgradeMode.NEXT;
            intent.putExtra("model", info);
            context.startActivity(intent);
        } else if (status == -1) {
            Toast.makeText(context, ResourceIds.StringRes.garvinex_upgrade_sdk_fail,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, ResourceIds.StringRes.garvinex_upgrade_sdk_last_version, Toast.LENGTH_SHORT).show();
        }
    }

}
