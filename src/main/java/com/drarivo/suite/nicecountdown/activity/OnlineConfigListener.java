/*
 * Stores whether the splash ad should show, taken from the "is_show_splash_ad" flag of the online
 * config.
 */
package com.drarivo.suite.nicecountdown.activity;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;
import com.drarivo.suite.nicecountdown.helper.AdPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class OnlineConfigListener implements UmengOnlineConfigureListener {
    final ZUIDaysActivity activity;

    OnlineConfigListener(ZUIDaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(JSONObject jsonObject) {
        // The flag is read from the agent's current config params, not from the received object;
        // that object only gates the update by being non-null.
        JSONObject result = OnlineConfigAgent.getInstance().getConfigParamsJson(activity);
        if (null != jsonObject) {
            boolean isGdtAdShow = false;
            try {
                isGdtAdShow = result.getBoolean("is_show_splash_ad");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdPrefs.setAdGdtSplash(isGdtAdShow, activity);
        }
    }
}
