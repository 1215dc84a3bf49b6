/*
 * Turns a JSON array of app objects into RecommendationManager.App instances for the
 * recommended-apps list, one per element and in array order.
 */
package com.garvinex.common.recommendation;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the recommended apps, each {"name", "description", "link"}.
 */
public final class AppParser {

    public static List<RecommendationManager.App> parseApps(Context context, JSONArray appsJSONArray) {
        List<RecommendationManager.App> apps = new ArrayList<RecommendationManager.App>();
        for (int i = 0; i < appsJSONArray.length(); i++) {
            JSONObject appObj = appsJSONArray.optJSONObject(i);
            RecommendationManager.App app = new RecommendationManager.App();
            // optString yields an empty string for a missing key, so an object without
            // "description" still gives an App, with "" in that field.
            app.name = appObj.optString("name");
            app.description = appObj.optString("description");
            app.link = appObj.optString("link");
            apps.add(app);
        }
        return apps;
    }
}
