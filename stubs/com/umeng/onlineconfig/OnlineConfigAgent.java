package com.umeng.onlineconfig;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for Umeng online config (not served to this build). It has no server: it keeps one set
 * of parameters, empty until something is put in it, and hands it to the listener on update.
 */
public class OnlineConfigAgent {

    private static final OnlineConfigAgent instance = new OnlineConfigAgent();
    private JSONObject params = new JSONObject();
    private UmengOnlineConfigureListener listener;

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    public void removeOnlineConfigListener() {
        listener = null;
    }

    public void updateOnlineConfig(Context context) {
        if (listener != null) {
            listener.onDataReceived(params);
        }
    }

    public JSONObject getConfigParamsJson(Context context) {
        return params;
    }
}
