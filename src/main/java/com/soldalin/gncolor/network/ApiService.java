package com.soldalin.gncolor.network;

import com.soldalin.gncolor.model.Response;

import app.ad.model.e_2;

import reactive.f_2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("updateNickname")
    f_2<Response<Object>> updateNickname(@Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("updateAccountPassword")
    f_2<Response<Object>> updatePassword(@Field("password") String password);

    @FormUrlEncoded
    @POST("login")
    f_2<Response<Object>> login(@Field("account") String account, @Field("password") String password, @Field("code") String telcode, @Field("login_type") int type);

    @FormUrlEncoded
    @POST("accountRegister")
    f_2<Response<Object>> accountRegister(@Field("imei") String imei);

    @GET("getAdConfig")
    f_2<Response<e_2>> getAdConfig(@Query("platform") String platform,@Query("appversion") String versioncode,@Query("apk_channel") String channelid);

    /**
     * Same login endpoint as login, with an extra imei field.
     */
    @FormUrlEncoded
    @POST("login")
    f_2<Response<Object>> loginWithImei(@Field("account") String account, @Field("password") String password, @Field("code") String telcode, @Field("login_type") int type,@Field("imei") String imei);

    /**
     * Same endpoint as accountRegister, sending only test instead of imei.
     */
    @FormUrlEncoded
    @POST("accountRegister")
    f_2<Response<Object>> registerTest(@Field("test") int test);
}
