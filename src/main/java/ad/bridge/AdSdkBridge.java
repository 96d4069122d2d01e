package ad.bridge;

import adsdk.config.AdConfig2;
import adsdk.core.AdManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RemoteControlClient;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import app.ad.util.AdLogger;
import app.ad.util.Base64Codec;
import app.ad.util.RsaUtils;
import app.ad.util.ThrowableUtil;

import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;

public class AdSdkBridge {

    private boolean enabled = true;
    private static volatile AdSdkBridge instance;
    private Object helper;
    private Method starryLogMethod;
    private Method submitMethod;

    private AdSdkBridge() {
    }

    public static AdSdkBridge getInstance() {
        if (instance == null) {
            synchronized (AdSdkBridge.class) {
                if (instance == null) {
                    instance = new AdSdkBridge();
                }
            }
        }
        return instance;
    }

    public void init(AdConfig2 config) {
        enabled = config.getFeatures().isCacheEnabled();
        // the helper can only be switched off with a valid key
        boolean locked = !verifyKey(config.getContext(), config.getFeatures().getSourceId());
        if (!enabled) {
            enabled = locked;
        }
        if (!enabled) {
            AdLogger.warn("SDK closing helper ability : closed successful");
            return;
        }
        try {
            Class clazz = Class.forName("com.norrovex.ad.helper.ADHelper");
            helper = clazz.newInstance();
            Method initMethod = clazz.getDeclaredMethod("initSDK", Context.class, HashMap.class);
            initMethod.setAccessible(true);
            initMethod.invoke(helper, config.getContext(), buildParams(config, locked));
            starryLogMethod = clazz.getDeclaredMethod("starryLog", String.class, String.class, HashMap.class, RemoteControlClient.OnMetadataUpdateListener.class);
            starryLogMethod.setAccessible(true);
            submitMethod = clazz.getDeclaredMethod("submit", HashMap.class);
            submitMethod.setAccessible(true);
            Method addExtraDataMethod = clazz.getDeclaredMethod("addExtraData", HashMap.class);
            addExtraDataMethod.setAccessible(true);
            Method authMethod = clazz.getDeclaredMethod("auth", String.class, HashMap.class);
            authMethod.setAccessible(true);
        } catch (Exception e) {
            AdLogger.error("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + ThrowableUtil.getErrorMessage(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    private HashMap<String, String> buildParams(AdConfig2 config, boolean locked) {
        String channel = config.getAppId().trim();
        HashMap<String, String> params = config.getFeatures().getExtras();
        String app = config.getAppName().trim();
        checkAppName(config.getContext(), "channel", channel);
        checkAppName(config.getContext(), "appName", app);
        params.put("sdkv", AdManager.getInstance().getVersion());
        params.put("channel", channel);
        params.put("app", app);
        params.put("gameid", "gnandroid_" + app);
        params.put("sdk_lock_status", locked ? "1" : "0");
        params.put("enable_app_cid", config.getFeatures().isDebugEnabled() ? "1" : "0");
        params.put("enable_ali_log", config.getFeatures().isLoggingEnabled() ? "1" : "0");
        return params;
    }

    public void log(String action, String act_detail, HashMap<String, String> extra) {
        logWithListener(action, act_detail, extra, null);
    }

    public void logWithListener(String action, String act_detail, HashMap<String, String> extra,
                                RemoteControlClient.OnMetadataUpdateListener listener) {
        if (!enabled) {
            return;
        }
        try {
            starryLogMethod.invoke(helper, action, act_detail, extra, listener);
        } catch (Exception e) {
            AdLogger.error("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + ThrowableUtil.getErrorMessage(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    public void logKeyValue(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        submit(params);
    }

    public void submit(HashMap<String, String> params) {
        if (!enabled) {
            return;
        }
        try {
            submitMethod.invoke(helper, params);
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.error("请在模块中依赖核心广告辅助 SDK 以保证广告 SDK 正常初始化 : " + ThrowableUtil.getErrorMessage(e));
            throw new RuntimeException("please dependency starryadhelper sdk module");
        }
    }

    private final boolean verifyKey(Context context, String publicKey) {
        if (TextUtils.isEmpty(publicKey)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                publicKey = appInfo.metaData.getString("com.norrovex.ad.sdk.SecretKey");
                if (TextUtils.isEmpty(publicKey)) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        try {
            AdLogger.warn("SDK closing helper ability : checking key...");
            PublicKey serverPublicKey = RsaUtils.loadPublicKey(
                "" +
                    "" +
                    "" +
                ""
            );
            PrivateKey privateKey = RsaUtils.loadPrivateKey(publicKey);
            String serverCiphertext = "STARRY-AD-SDK";
            byte[] _encryptToBytes = RsaUtils.encrypt(serverCiphertext.getBytes(), serverPublicKey);
            String exchangeCiphertext = Base64Codec.encode(_encryptToBytes);
            byte[] _decryptToBytes = Base64Codec.decode(exchangeCiphertext);
            String text = new String(RsaUtils.decrypt(_decryptToBytes, privateKey));
            return TextUtils.equals(serverCiphertext, text);
        } catch (Exception e) {
            AdLogger.warn("SDK closing helper ability : invalid key!");
            return false;
        }
    }

    private void checkAppName(Context context, String param, String appName) {
        if (TextUtils.isEmpty(appName) || TextUtils.equals("null", appName)) {
            Toast.makeText(context, "请填写 " + param + "参数", Toast.LENGTH_SHORT).show();
            Log.e("STARRY-AD", param + "app name must not be null");
            throw new NullPointerException(param + "app name must not be null");
        }
    }
}
