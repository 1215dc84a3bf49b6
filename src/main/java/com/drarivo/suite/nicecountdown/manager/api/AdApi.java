package com.drarivo.suite.nicecountdown.manager.api;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The app's back end: ads, the picture library, the holiday draft, sign-in and the cloud backup.
 * The backup calls are signed with a TokenFactory payload (token, uid, timestamp).
 */
public interface AdApi {

    /** Reply: "apps", the ads of this position. */
    @GET("/countdown/ads/")
    public void fetchAds(@Query("position") String position, @Query("app") String app, Callback<JSONObject> callback);

    /** Reply: the next holiday, "name" and "date" (yyyy-MM-dd). */
    @GET("/countdown/ad/info/")
    public void getAdInfo(Callback<JSONObject> callback);

    /** Reply: "base_url" and one page of "photos" ({"id", "url"}). */
    @GET("/countdown/pictures/")
    public void getPictures(@Query("page") int page, @Query("size") int size, Callback<JSONObject> callback);

    /** Reply: "uid", the same for the same platform and account. */
    @FormUrlEncoded
    @POST("/countdown/user/login/")
    public void login(@Field("platform") String platform, @Field("access_token") String accessToken,
                      @Field("open_id") String openId, @Field("secret") String secret, Callback<JSONObject> callback);

    /** Reply: "qiniu_token", the upload token for the photos. */
    @FormUrlEncoded
    @POST("/countdown/backup/check/")
    public void check(@Field("token") String token, @Field("uid") int uid, @Field("sig") long sig, Callback<JSONObject> callback);

    @FormUrlEncoded
    @POST("/countdown/backup/")
    public void backup(@Field("token") String token, @Field("uid") int uid, @Field("sig") long sig,
                       @Field("data_json") String dataJson, Callback<JSONObject> callback);

    /** Reply: "backuped" (1 when there is a backup) and "data_json". */
    @FormUrlEncoded
    @POST("/countdown/backup/fetch/")
    public void fetchBackup(@Field("token") String token, @Field("uid") int uid, @Field("sig") long sig, Callback<JSONObject> callback);

    /** Reply: "qiniu_token". */
    @FormUrlEncoded
    @POST("/countdown/backup/uptoken/")
    public void fetchUpToken(@Field("token") String token, @Field("uid") int uid, @Field("sig") long sig, Callback<JSONObject> callback);

    /**
     * data holds the photo keys, each followed by a comma. Reply: each key mapped to a JSON string
     * with the photo's "url" and "e" (1 when the photo is gone).
     */
    @FormUrlEncoded
    @POST("/countdown/backup/images/")
    public void updateBackup(@Field("token") String token, @Field("uid") int uid, @Field("sig") long sig,
                             @Field("data") String data, @Field("up_token") String upToken, Callback<JSONObject> callback);
}
