/*
 * Process-wide singleton that keeps the latest payload for each event type in a map keyed by the
 * TYPE constants. Each save replaces any earlier value for its key. User-info and share events are
 * stored as Gson JSON, and the register event as a fixed marker string. Other code reads the map
 * through getCache; notifyVideoCallback leaves the cache alone and only forwards to AppNative.
 */
package com.soldalin.gncolor.user;

import com.soldalin.gncolor.AppNative;
import com.soldalin.gncolor.model.CocosData;
import com.soldalin.gncolor.model.event.ShareSuccessEvent;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SdkEventCache {

    public static final String TYPE_REGISTER_IMG = "register_img";
    public static final String TYPE_REFRESH_USER_INFO= "refresh_user_info";
    public static final String TYPE_CHANGE_USER_INFO = "change_user_info";
    public static final String TYPE_LOGIN_USER_INFO = "login_user_info";
    public static final String TYPE_SHARE_SUCCESS = "share_success";
    
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SdkEventCache instance;

    /**
     * A plain HashMap with no locking; getCache returns this same map, so callers see and can
     * change the live entries.
     */
    private Map<String, String> cache;

    private SdkEventCache() {
        // 初始化
        cache = new HashMap<String, String>();
        cache = cache == null ? new HashMap<String, String>() : cache;
    }

    public static SdkEventCache getInstance(){
        if(instance == null){
            synchronized (SdkEventCache.class){
                if(instance == null){
                    instance = new SdkEventCache();
                }
            }
        }
        return instance;
    }

    public Map<String, String> getCache(){
        return cache;
    }

    public void saveRegisterImg(){
        cache.put(TYPE_REGISTER_IMG, "zhuce");
    }

    public void saveRefreshUserInfo(CocosData data){
        // Gson serializes the object's fields; a null argument is stored as the JSON text "null".
        cache.put(TYPE_REFRESH_USER_INFO, new Gson().toJson(data));
    }

    public void saveChangeUserInfo(CocosData data){
        cache.put(TYPE_CHANGE_USER_INFO, new Gson().toJson(data));
    }

    public void saveLoginUserInfo(CocosData data){
        cache.put(TYPE_LOGIN_USER_INFO, new Gson().toJson(data));
    }

    public void saveShareSuccess(ShareSuccessEvent event) {
        cache.put(TYPE_SHARE_SUCCESS, new Gson().toJson(event));
    }

    public void notifyVideoCallback(boolean isLoadSuccess, boolean isAdEcpmRequestSuccess, String msgId) {
        AppNative.onVideoCallback(isLoadSuccess,isAdEcpmRequestSuccess,msgId);
    }
}
