/*
 * Retrofit service with one GET request that sends a package name and delivers the JSON reply
 * asynchronously.
 */
package com.garvinex.library.api;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface UpdateApi {

    @GET("/common/app/update/")
    public void checkUpdate(@Query("package_name")String packageName, Callback<JSONObject> callback);
}
