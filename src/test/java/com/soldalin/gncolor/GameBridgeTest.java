package com.soldalin.gncolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.soldalin.gncolor.app.AdConstants;
import com.soldalin.gncolor.example.GameHost;
import com.soldalin.gncolor.user.UserInfoHolder;
import com.soldalin.gncolor.util.DeviceUuidFactory;
import com.soldalin.gncolor.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The game's small bridge calls (JOBS 2-3, 11, 14-17, 21-22), each from AppNative with the app started. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    private GameHost host;

    @Before
    public void start() throws Exception {
        host = new GameHost(System.out).start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The arguments of a script call, parsed back as the script engine reads them. */
    static JsonArray args(String script) {
        return JsonParser.parseString("[" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')) + "]").getAsJsonArray();
    }

    /** Device info to the script with the launch image hidden; login answers at once. */
    @Test
    public void deviceIdAndLogin() throws Exception {
        host.call("getDeviceId", "");
        assertEquals(View.GONE, host.find("ivLaunch").getVisibility());
        String script = host.scripts().get(0);
        assertTrue(script, script.startsWith("window.AppNative.getDeviceInfoCallback("));
        assertFalse(args(script).get(0).getAsString().isEmpty());
        Map<?, ?> userAgent = new Gson().fromJson(args(script).get(1).getAsString(), Map.class);
        assertEquals("", userAgent.get("deepLink"));
        assertEquals("1", ((Map<?, ?>) userAgent.get("fbRemoteData")).get("cv"));
        assertEquals("5adf10115af2f31fdc3339b3256fb702", userAgent.get("imei"));

        host.call("login", "");
        assertEquals("window.AppNative.loginCallback();", host.lastScript());
    }

    /** Device info on a device without an ANDROID_ID: the id comes from the telephony device id, source digit 2. */
    @Test
    public void deviceIdWithoutAndroidId() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        forgetDeviceId();
        try {
            host.call("getDeviceId", "");
            String imeiId = UUID.nameUUIDFromBytes("865123045678901".getBytes("utf8")).toString();
            String script = host.scripts().stream().filter(s -> s.startsWith("window.AppNative.getDeviceInfoCallback(")).findFirst().get();
            assertEquals("2" + imeiId.substring(1), args(script).get(0).getAsString());
        } finally {
            forgetDeviceId();
        }
    }

    /** The device id is made once a process and kept in prefs: forget both, as on a fresh install. */
    private static void forgetDeviceId() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("device_id", 0).edit().clear().commit();
        for (String name : new String[]{"uuid", "instance"}) {
            Field field = DeviceUuidFactory.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Ad ids, the ad-close flag and accountRegister stored; bad JSON still answers true and stores nothing. */
    @Test
    public void adConfigStored() throws Exception {
        assertEquals(true, host.call("adConfig", "{\"splash_ad\":\"s1\",\"banner_ad\":\"b1\",\"video_ad\":\"v1\",\"ad_close\":true,\"account_register\":true}"));
        PrefsHelper prefs = PrefsHelper.getInstance();
        assertEquals("s1", prefs.getString("splash_ad"));
        assertEquals("b1", prefs.getString("banner_ad"));
        assertEquals("v1", prefs.getString("video_ad"));
        // PrefsHelper has no boolean getter: read the flag from the preferences it writes
        Field prefsField = PrefsHelper.class.getDeclaredField("prefs");
        prefsField.setAccessible(true);
        assertTrue(((SharedPreferences) prefsField.get(prefs)).getBoolean(AdConstants.AD_CLOSE_TAG, false));
        assertTrue(AppNative.accountRegister);
        assertEquals(true, host.call("adConfig", "{bad"));
        assertEquals("s1", prefs.getString("splash_ad"));
    }

    /** The user is stored; a VIP user gets no banner. */
    @Test
    public void refreshUserInfoVipGetsNoBanner() throws Exception {
        host.call("refreshUserInfo", "{\"uuid\":\"u-7\",\"nickname\":\"Ann\",\"is_vip\":1,\"gold\":12}");
        assertEquals("u-7", UserInfoHolder.getInstance().getUserInfo().uuid);
        assertEquals(12, UserInfoHolder.getInstance().getUserInfo().gold);
        host.call("showBannerAD", "{\"show\":true}");
        assertFalse(host.scripts().toString(), host.scripts().toString().contains("bannerAdCallback"));
        assertTrue(host.find("rlBanner").getVisibility() != View.VISIBLE);
    }

    /** Loading, IMEI, toasts by key or as given, ali log and attribution results, strings quoted for the script. */
    @Test
    public void scriptAnswersAndToasts() throws Exception {
        host.call("showCocosLoading", "true");
        assertEquals("window.AppNative.showLoading(true)", host.lastScript());
        host.call("setIMEI", "");
        assertTrue(host.lastScript(), host.lastScript().startsWith("window.AppNative.setIMEI("));
        assertEquals("5adf10115af2f31fdc3339b3256fb702", args(host.lastScript()).get(0).getAsString());

        host.call("toast", "ANIM_PLAY_SHARE");
        host.call("toast", "NETWORK_ERR");
        host.call("toast", "plain \"words\"");
        assertEquals(List.of("Shared", "Network error, please try again", "plain \"words\""), host.toasts());

        host.call("printAliLog", "k\"ey | {\"a\":\"b\\\\c\"}");
        JsonArray ali = args(host.lastScript());
        assertTrue(host.lastScript(), host.lastScript().startsWith("window.AppNative.setAliLog("));
        assertEquals("k\"ey", ali.get(0).getAsString());
        assertEquals("{\"a\":\"b\\\\c\"}", ali.get(1).getAsString());
        assertFalse(ali.get(2).getAsBoolean());

        host.call("setAppsFlyerListener", "");
        assertTrue(host.lastScript(), host.lastScript().startsWith("window.AppNative.onAppsFlyerCallback({\"onConversionDataSuccess\":\"colorme://main?"));
        String link = args(host.lastScript()).get(0).getAsJsonObject().get("onConversionDataSuccess").getAsString();
        assertTrue(link, link.contains("af_status=Organic"));
    }

    /** Analytics and app events; only "complete" also goes to attribution with an achievement; empty data ignored. */
    @Test
    public void sendFirebaseLog() throws Exception {
        host.call("sendFirebaseLog", "{\"e\":\"start\",\"uid\":\"u-1\"}");
        host.call("sendFirebaseLog", "");
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("start Bundle[{"));
        assertEquals(1, ShadowLog.getLogsForTag("AppEventsLogger").size());
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").isEmpty());

        host.call("sendFirebaseLog", "{\"e\":\"complete\",\"uid\":\"u-1\",\"p\":\"pic-7\"}");
        List<ShadowLog.LogItem> attribution = ShadowLog.getLogsForTag("AppsFlyer");
        assertEquals(1, attribution.size());
        assertTrue(attribution.get(0).msg, attribution.get(0).msg.startsWith("complete {") && attribution.get(0).msg.contains("p=pic-7"));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").get(2).msg.startsWith("fb_mobile_achievement_unlocked"));
    }

    /** Back goes to the script until finishGame; then the system back closes the activity. */
    @Test
    public void backKeyAndFinishGame() throws Exception {
        host.back();
        assertEquals("window.AppNative.onBackPress()", host.lastScript());
        assertFalse(host.top().isFinishing());
        int scripts = host.scripts().size();
        host.call("finishGame", "");
        assertTrue(host.top().isFinishing());
        assertEquals(scripts, host.scripts().size());
    }
}
