/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable of the shared
 * Response wrapper. Form posts send their arguments as url-encoded fields, and getAdConfig sends
 * query parameters. Relative paths resolve against the base URL of whichever client creates the
 * service.
 */
package com.soldalin.gncolor.network;

import com.soldalin.gncolor.model.Response;

import app.ad.model.AdConfig2;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("updateNickname")
    Observable<Response<Object>> updateNickname(@Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("updateAccountPassword")
    Observable<Response<Object>> updatePassword(@Field("password") String password);

    @FormUrlEncoded
    @POST("login")
    Observable<Response<Object>> login(@Field("account") String account, @Field("password") String password, @Field("code") String telcode, @Field("login_type") int type);

    @FormUrlEncoded
    @POST("accountRegister")
    Observable<Response<Object>> accountRegister(@Field("imei") String imei);

    @GET("getAdConfig")
    Observable<Response<AdConfig2>> getAdConfig(@Query("platform") String platform,@Query("appversion") String versioncode,@Query("apk_channel") String channelid);

    /**
     * Posts to the same login path as login and only adds an imei field.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<Response<Object>> loginWithImei(@Field("account") String account, @Field("password") String password, @Field("code") String telcode, @Field("login_type") int type,@Field("imei") String imei);

    /**
     * Posts to the same accountRegister path as accountRegister, but sends a test field instead of
     * imei.
     */
    @FormUrlEncoded
    @POST("accountRegister")
    Observable<Response<Object>> registerTest(@Field("test") int test);
}
