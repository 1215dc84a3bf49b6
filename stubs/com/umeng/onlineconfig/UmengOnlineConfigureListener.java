package com.umeng.onlineconfig;

import org.json.JSONObject;

/**
 * Stand-in for Umeng online config's listener (not served to this build).
 */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
