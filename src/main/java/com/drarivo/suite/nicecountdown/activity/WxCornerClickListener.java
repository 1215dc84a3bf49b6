/*
 * Opens AddToWxDialogActivity with the current ad model when the corner is tapped; if adModel is
 * null, the tap does nothing, not even the analytics event.
 */
package com.drarivo.suite.nicecountdown.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class WxCornerClickListener implements View.OnClickListener {
    final ZUIDaysActivity activity;

    WxCornerClickListener(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.adModel != null) {
            MobclickAgent.onEvent(activity.getActivity(), "ClickCornerAddToWx");
            Intent intent = new Intent(activity.getActivity(), AddToWxDialogActivity.class);
            intent.putExtra("ad_model", activity.adModel);
            activity.startActivity(intent);
        }
    }
}
