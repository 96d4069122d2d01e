package com.soldalin.gncolor.ui;

import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.soldalin.gncolor.AppActivity;
import com.soldalin.gncolor.example.GameHost;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import adsdk.core.AdManager;
import app.ad.model.AdIdList;

/** Shared steps of the ad tests. */
final class AdHostSupport {

    private AdHostSupport() {
    }

    /** The game asks for the device id; waits until the served stratified ad config reached the SDK. */
    static void getDeviceId(GameHost host) throws Exception {
        host.call("getDeviceId", "");
        for (int i = 0; i < 40 && !served(); i++) {
            host.settle();
        }
        assertTrue("the served stratified ad config did not reach the SDK", served());
    }

    private static boolean served() {
        AdIdList rewardIds = AdManager.getInstance().getRewardVideoIds();
        return rewardIds != null && rewardIds.getIds().contains("ADMOB~ca-app-pub-1111222233334444/1000000002~0");
    }

    /** Sets a fetched remote-config flag, as a changed remote value would. */
    static void setFlag(String name, boolean on) throws Exception {
        Field field = AppActivity.class.getDeclaredField("remoteParams");
        field.setAccessible(true);
        Constructor<FirebaseRemoteConfigValue> valueConstructor = FirebaseRemoteConfigValue.class.getDeclaredConstructor(String.class);
        valueConstructor.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, FirebaseRemoteConfigValue> params = (Map<String, FirebaseRemoteConfigValue>) field.get(null);
        params.put(name, valueConstructor.newInstance(String.valueOf(on)));
    }
}
