package com.drarivo.suite.nicecountdown.manager.client;

import android.content.Context;

import com.garvinex.library.api.ApiClient;

import retrofit.RestAdapter;

/**
 * Adapters for AdApi. All of them reach the one back end of the api_endpoint setting and hand
 * replies over as JSONObject.
 */
public class ApiClientFactory {

    public static RestAdapter getAdapter(Context context) {
        return ApiClient.getRestAdapter(context);
    }

    public static RestAdapter getSecureAdapter(Context context) {
        return ApiClient.getRestAdapter(context);
    }

    public static RestAdapter getRestAdapter(Context context) {
        return ApiClient.getRestAdapter(context);
    }

    public static RestAdapter createRestAdapter(Context context) {
        return ApiClient.getRestAdapter(context);
    }

    public static RestAdapter getClient(Context context) {
        return ApiClient.getRestAdapter(context);
    }
}
