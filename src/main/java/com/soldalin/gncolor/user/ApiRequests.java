/*
 * Static wrappers around the API endpoints, each passed through the default Rx transformer before
 * it is returned. Most calls use the shared service from ApiClient, while fetchAdConfig builds its
 * own. Login and registration choose between two endpoint variants based on the isVisitor flag:
 * visitors send no device identifier, and other users send the UUID string from DeviceUuidFactory.
 */
package com.soldalin.gncolor.user;

import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.model.Response;
import com.soldalin.gncolor.network.ApiClient;
import com.soldalin.gncolor.network.ClientOptions;
import com.soldalin.gncolor.network.rx.RxTransformers;
import com.soldalin.gncolor.util.AppUtils;
import com.soldalin.gncolor.util.DeviceUuidFactory;

import app.ad.model.AdConfig2;

import io.reactivex.Observable;

public class ApiRequests {
    public static Observable<Response<Object>> updateNickname(String nickname) {
        return ApiClient.getService()
                .updateNickname(nickname)
                .compose(RxTransformers.defaultTransformer());
    }


    /**
     * Sends updatePassword; the new password goes in the password field.
     */
    public static Observable<Response<Object>> updatePassword(String newPassword) {
        return ApiClient.getService()
                .updatePassword(newPassword)
                .compose(RxTransformers.defaultTransformer());
    }

    public static Observable<Response<AdConfig2>> fetchAdConfig() {
        // Uses its own client against a separate base URL with addCommonParams cleared in its options.
        // Platform is fixed; the version code is sent as a string.
        ClientOptions options = new ClientOptions();
        options.addCommonParams = false;
        return ApiClient.createService("https://api.colorapp.example/hwgame3/colorApp/colorad/", options)
                .getAdConfig("hwandroid",
                        AppUtils.getVersionCode() + "",
                        App.channel)
                .compose(RxTransformers.defaultTransformer());
    }

    /**
     * true calls login without a device id; false calls loginWithImei with the device UUID string.
     * login_type is passed through as given.
     */
    private static Observable<Response<Object>> loginRequest(String account, String password, String code,int login_type,boolean isVisitor){
        if(isVisitor){
            return ApiClient.getService()
                    .login(account,password,code,login_type)
                    .compose(RxTransformers.defaultTransformer());
        }
        else{
            return ApiClient.getService()
                    .loginWithImei(account,password,code,login_type, DeviceUuidFactory.getInstance().getUuidString())
                    .compose(RxTransformers.defaultTransformer());
        }
    }

    public static Observable<Response<Object>> loginWithAccount(String account, String password,boolean isVisitor) {
        // Password login uses login_type 2 and a null code.
        return loginRequest(account,password,null,2,isVisitor);
    }

    public static Observable<Response<Object>> loginWithToken(String token,boolean isVisitor) {
        // The token travels in the code field with login_type 3, and account and password
        // null.
        return loginRequest(null,null,token,3,isVisitor);
    }

    /**
     * Visitors register through registerTest with test set to 0; other users register with the
     * device UUID string as imei.
     */
    public static Observable<Response<Object>> registerDevice(boolean isVisitor) {
        if(isVisitor){
            return ApiClient.getService()
                    .registerTest(0)
                    .compose(RxTransformers.defaultTransformer());
        }
        else{
            return ApiClient.getService()
                    .accountRegister(DeviceUuidFactory.getInstance().getUuidString())
                    .compose(RxTransformers.defaultTransformer());
        }
    }
    
}
