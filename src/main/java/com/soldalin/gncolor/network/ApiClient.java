/*
 * Creates Retrofit services for the API server, with Gson bodies and RxJava2 call adapters.
 * getService lazily builds one shared service for BASE_URL with default ClientOptions.
 * createService builds a new service for any base URL and options, optionally adding an
 * interceptor that supplies the common parameters. Both pass the URL through resolveBaseUrl, which
 * reads api.url at build time, so the property must be set before the first getService call; later
 * changes do not reach the cached service.
 */
package com.soldalin.gncolor.network;

import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.model.UserInfo;
import com.soldalin.gncolor.user.UserInfoHolder;
import com.soldalin.gncolor.util.AppUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the API server. When the system property api.url is set, every
 * base URL is sent to its scheme, host and port, keeping the path.
 */
public class ApiClient {

    public static final String BASE_URL = "https://api.colorapp.example/hwgame3/colorApp/";

    private static volatile ApiService service;

    public static ApiService getService() {
        // The volatile field makes a fully built service visible to other threads. The second null
        // check, inside the lock, stops two threads that both saw null from building two services.
        if (service == null) {
            synchronized (ApiClient.class) {
                if (service == null) {
                    service = createService(BASE_URL, new ClientOptions());
                }
            }
        }
        return service;
    }

    public static ApiService createService(String baseUrl, ClientOptions options) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(options.timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(options.timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(options.timeoutSeconds, TimeUnit.SECONDS);
        if (options.addCommonParams) {
            client.addInterceptor(createHeaderInterceptor());
        }
        return new Retrofit.Builder()
                .baseUrl(resolveBaseUrl(baseUrl))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * The common parameters: platform, version and channel, and the cached user's uuid and token.
     */
    private static HeaderInterceptor createHeaderInterceptor() {
        return new HeaderInterceptor.Builder()
                .addFormParam("platform", "hwandroid")
                .addFormParam("appversion", AppUtils.getVersionCode() + "")
                .addFormParam("apk_channel", App.channel)
                .setParamsProvider(params -> {
                    // The user is read on each request rather than once, so uuid and token follow
                    // the user currently held. With no user, or with null fields, those parameters
                    // are left out.
                    UserInfo userInfo = UserInfoHolder.getInstance().getUserInfo();
                    if (userInfo != null) {
                        if (userInfo.uuid != null) params.put("uuid", userInfo.uuid);
                        if (userInfo.token != null) params.put("token", userInfo.token);
                    }
                })
                .build();
    }

    static String resolveBaseUrl(String baseUrl) {
        String apiUrl = System.getProperty("api.url");
        if (apiUrl == null || apiUrl.isEmpty()) {
            return baseUrl;
        }
        HttpUrl target = HttpUrl.get(apiUrl);
        return HttpUrl.get(baseUrl).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }
}
