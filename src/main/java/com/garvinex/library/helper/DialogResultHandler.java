/*
 * Result handler used by checkUpdateWithDialog. When the status is 1 it opens UpgradeDialog with
 * the UpgradeInfo as the "model" extra; every other status is ignored silently.
 */
package com.garvinex.library.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvinex.library.model.UpgradeInfo;
import com.garvinex.library.ui.UpgradeDialog;

final class DialogResultHandler implements UpgradeHelper.UpdateResultCallback {

    final Context context;

    DialogResultHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int status, UpgradeInfo info) {
        if (status == 1) {
            Intent intent = new Intent(context, UpgradeDialog.class);
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("model", info);
            context.startActivity(intent);
        }
    }
}
