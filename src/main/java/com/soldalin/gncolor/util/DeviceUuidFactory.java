package com.soldalin.gncolor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Process-wide device ID. It is computed once and saved in the device_id prefs file, so later runs
 * read it back.
 */
public class DeviceUuidFactory {

    protected static UUID uuid;
    private static DeviceUuidFactory instance;
    private static String idSource = "0";

    private DeviceUuidFactory() {
        // Double-checked so that concurrent first calls compute and store only one ID.
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    // The first call reads the context from Cocos2dxActivity, so it has to run
                    // once that context exists.
                    final Context context = Cocos2dxActivity.getContext();
                    final SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
                    final String id = prefs.getString("device_id", null);

                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        uuid = UUID.fromString(id);

                    } else {

                        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        // Use the Android ID unless it's broken, in which case fallback on deviceId,
                        // unless it's not available, then fallback on a random number which we store to a prefs file

                        try {
                            // A missing ANDROID_ID and this one listed value are treated as
                            // unusable. Any other value is hashed into a name-based UUID, so the
                            // same ID always gives the same UUID.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                idSource = "1"; // 系统
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                                // Null, a refused read and the two listed placeholder device IDs
                                // fall back to a random UUID, which stays stable only because it is
                                // stored below.
                                if (deviceId == null || "0123456789abcdef".equals(deviceId.toLowerCase()) || "000000000000000".equals(deviceId.toLowerCase())) {
                                    idSource = "3"; // 随机
                                    uuid = UUID.randomUUID();
                                } else {
                                    idSource = "2"; // imei
                                    uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                                }
                            }
                        } catch (UnsupportedEncodingException | SecurityException e) {
                            idSource = "3"; // 随机
                            uuid = UUID.randomUUID();
                        } finally {
                            // The source digit takes the place of the first digit: 1 for ANDROID_ID, 2 for the telephony
                            // device ID, 3 for random.
                            uuid = UUID.fromString(idSource + uuid.toString().substring(1));
                        }
                        // commit writes synchronously, so the ID is on disk before the constructor
                        // returns.
                        prefs.edit().putString("device_id", uuid.toString()).commit();
                    }
                }
            }
        }
    }

    public static DeviceUuidFactory getInstance() {
        if (instance == null) {
            synchronized (DeviceUuidFactory.class) {
                if (instance == null) {
                    instance = new DeviceUuidFactory();
                }
            }
        }
        return instance;
    }

    public String getUuidString(){
        Log.d("DeviceUuidFactory"," ------>获取的设备ID号为："+uuid.toString());
        return uuid.toString();
    }
}
