/*
 * Parses the server's ad list into read-only value objects and lets them cross screens through a
 * Parcel. fromJsonArray fills each field from JSON, using the optString and optBoolean defaults
 * for absent keys. writeToParcel and CREATOR carry the fourteen strings as one array in a fixed
 * order, then the boolean as an int, so both must list the fields in the same order.
 */
package com.drarivo.suite.nicecountdown.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the server's "apps" list: a launch ad ("app", "web" or "wechat") or the home corner's
 * add-to-WeChat card. Travels between screens as the "ad_model" extra.
 */
public class AdModel implements Parcelable {

    private String type;
    private String packageName;
    private String downloadPriority;
    private String link;
    private String downloadUrl;
    private String downloadAppTitle;
    /**
     * This is the only field that is not a string, so it travels outside the string array.
     */
    private boolean gdtSplash;
    private String wxId;
    private String imageUrl;
    private String bannerUrl;
    private String iconUrl;
    private String title;
    private String content;
    private String buttonText;
    private String clipboardText;

    /**
     * Private, so instances come only from fromJsonArray or CREATOR, which set the fields
     * directly.
     */
    private AdModel() {
    }

    /**
     * A null array gives an empty list; absent fields read as "" (false for is_gdt_splash).
     */
    public static List<AdModel> fromJsonArray(JSONArray jsonArray) {
        List<AdModel> adModels = new ArrayList<AdModel>();
        // Null yields an empty, modifiable list rather than null, so callers can iterate without a
        // check.
        if (jsonArray == null) {
            return adModels;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Every entry must be a JSON object: optJSONObject returns null otherwise, and the
            // optString call on the next line would then throw NullPointerException.
            JSONObject adObj = jsonArray.optJSONObject(i);
            AdModel adModel = new AdModel();
            adModel.type = adObj.optString("type");
            adModel.packageName = adObj.optString("package_name");
            adModel.downloadPriority = adObj.optString("download_priority");
            adModel.link = adObj.optString("link");
            adModel.downloadUrl = adObj.optString("download_url");
            adModel.downloadAppTitle = adObj.optString("download_app_title");
            // optBoolean gives false when the key is absent, and it also accepts the strings
            // "true" and "false".
            adModel.gdtSplash = adObj.optBoolean("is_gdt_splash");
            adModel.wxId = adObj.optString("wx_id");
            adModel.imageUrl = adObj.optString("image_url");
            adModel.bannerUrl = adObj.optString("banner_url");
            adModel.iconUrl = adObj.optString("icon_url");
            adModel.title = adObj.optString("title");
            adModel.content = adObj.optString("content");
            adModel.buttonText = adObj.optString("button_text");
            adModel.clipboardText = adObj.optString("clipboard_text");
            adModels.add(adModel);
        }
        return adModels;
    }

    public String getType() {
        return type;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadPriority() {
        return downloadPriority;
    }

    public String getLink() {
        return link;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadAppTitle() {
        return downloadAppTitle;
    }

    public boolean isGdtSplash() {
        return gdtSplash;
    }

    public String getWxId() {
        return wxId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getClipboardText() {
        return clipboardText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: index i of this array is read back as values[i] in
        // createFromParcel. For example, wxId is written seventh and read from values[6].
        dest.writeStringArray(new String[]{type, packageName, downloadPriority, link, downloadUrl,
                downloadAppTitle, wxId, imageUrl, bannerUrl, iconUrl, title, content, buttonText,
                clipboardText});
        // Written after the array because the reader takes the array first and then one int.
        dest.writeInt(gdtSplash ? 1 : 0);
    }

    /**
     * Rebuilds an AdModel from a Parcel written by writeToParcel.
     */
    public static final Creator<AdModel> CREATOR = new Creator<AdModel>() {
        @Override
        public AdModel createFromParcel(Parcel source) {
            String[] values = source.createStringArray();
            AdModel adModel = new AdModel();
            adModel.type = values[0];
            adModel.packageName = values[1];
            adModel.downloadPriority = values[2];
            adModel.link = values[3];
            adModel.downloadUrl = values[4];
            adModel.downloadAppTitle = values[5];
            adModel.wxId = values[6];
            adModel.imageUrl = values[7];
            adModel.bannerUrl = values[8];
            adModel.iconUrl = values[9];
            adModel.title = values[10];
            adModel.content = values[11];
            adModel.buttonText = values[12];
            adModel.clipboardText = values[13];
            // 1 becomes true and any other value false, matching the 1 or 0 written by
            // writeToParcel.
            adModel.gdtSplash = source.readInt() == 1;
            return adModel;
        }

        @Override
        public AdModel[] newArray(int size) {
            // Parcelable requires this for typed arrays; the slots start as null.
            return new AdModel[size];
        }
    };
}
