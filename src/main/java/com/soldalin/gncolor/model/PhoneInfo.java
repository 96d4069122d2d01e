/*
 * Gathers the device description. getData() builds a PhoneInfo whose deviceId comes from
 * DeviceUuidFactory. Its nested UserAgent combines Build constants, package version, build time,
 * the debuggable flag, a first-seen time kept in PrefsHelper, a hashed device id and remote config
 * read back from prefs. getData() needs App.getInstance() to be ready, since it reads the context
 * through it.
 */
package com.soldalin.gncolor.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.util.AppUtils;
import com.soldalin.gncolor.util.DeviceUuidFactory;
import com.soldalin.gncolor.util.PrefsHelper;

public class PhoneInfo {

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("userAgent")
    public UserAgent userAgent;

    /**
     * Field initialisers capture the Build values and App.channel each time a UserAgent is
     * constructed; apiVer starts at 5.
     */
    public static class UserAgent {

        @SerializedName("sysVersion")
        public String sysVersion = Build.VERSION.RELEASE; //系统版本 android/7.0

        @SerializedName("manufacturer")
        public String manufacturer = Build.MANUFACTURER; //生产厂商 HUAWEI

        @SerializedName("phoneModel")
        public String phoneModel = Build.MODEL; //手机型号 HUAWEI MEA-AL00

        @SerializedName("versionName")
        public String versionName; //版本号 v1.0.0

        @SerializedName("versionCode")
        public String versionCode; //版本code 210071

        @SerializedName("createTime")
        public String createTime; //注册时间 Unix秒数

        @SerializedName("channel")
        public String channel = App.channel;

        @SerializedName("publishTime")
        public String publishTime;

        @SerializedName("imei")
        public String imei;

        @SerializedName("apiVer")
        public int apiVer = 5;

        @SerializedName("logCocos")
        public boolean logCocos;

        @SerializedName("isOnlineServer")
        public boolean isOnlineServer;

        @SerializedName("autoSwitchColor")
        public boolean autoSwitchColor;

        @SerializedName("fbRemoteData")
        public FirebaseRemoteData fbRemoteData;

        @SerializedName("apkRelease")
        public boolean apkRelease;

        @SerializedName("appMubanId")
        public String appMubanId;

        @SerializedName("deepLink")
        public String deepLink;

        @SerializedName("isTest")
        public boolean isTest;
    }

    public static PhoneInfo getData() {
        Context context = App.getInstance().getApplicationContext();

        // These fallbacks remain when the package lookup throws or returns null.
        String versionName = "0.0.0";
        String versionCode = "1";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                // The integer code is turned into a string, so 210071 becomes "210071".
                versionCode = String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PhoneInfo phoneInfo = new PhoneInfo();

        phoneInfo.deviceId = DeviceUuidFactory.getInstance().getUuidString();

        UserAgent userAgent = new UserAgent();
        phoneInfo.userAgent = userAgent;
        userAgent.logCocos = false;
        userAgent.isOnlineServer = true;
        userAgent.autoSwitchColor = false;
        userAgent.versionName = versionName;
        userAgent.versionCode = versionCode;
        userAgent.publishTime = AppUtils.getBuildTime();
        // The opposite of the debuggable check, so a debuggable build reports apkRelease false.
        userAgent.apkRelease = !AppUtils.isDebuggable(App.getInstance());

        userAgent.createTime = getCreateTime();

        userAgent.imei = getIMEI();

        userAgent.isTest = false;

        String remoteData = PrefsHelper.getInstance().getStringWithDefault("firebase_remote_data", null);
        // A missing or empty prefs entry falls back to a FirebaseRemoteData with cv "0". Otherwise
        // the stored JSON is parsed, and malformed JSON makes Gson throw out of getData().
        if (TextUtils.isEmpty(remoteData)) {
            userAgent.fbRemoteData = new FirebaseRemoteData();
        } else {
            userAgent.fbRemoteData = new Gson().fromJson(remoteData, FirebaseRemoteData.class);
        }
        return phoneInfo;
    }

    // 首次调用时以当前秒数记录注册时间，之后返回已保存的值
    private static String getCreateTime() {
        String uuid = DeviceUuidFactory.getInstance().getUuidString();
        // The saved time is stored under the device uuid string itself, so a different uuid starts
        // a fresh createTime.
        String createTime = PrefsHelper.getInstance().getString(uuid);

        if (TextUtils.isEmpty(createTime)) {
            // Whole seconds, truncated; for example, 12345678 ms gives "12345".
            createTime = "" + System.currentTimeMillis() / 1000L;
            PrefsHelper.getInstance().putString(uuid, createTime);
        }
        return createTime;
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, such as a missing permission or a null service, leaves imei as
            // "". Otherwise the device id passes through AppUtils.computeMd5 before it is
            // returned.
            imei = AppUtils.computeMd5(telephonyManager.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }
}
