/*
 * Bridges a Cocos2d-x JavaScript game and the Android host. The game calls the public static
 * methods with JSON strings, which are parsed with Gson and mostly acted on through
 * AppActivity.current on the UI thread via runAndroid. Results go back to the game as JavaScript
 * call strings on window.AppNative, which runJS evaluates on the GL thread; string arguments are
 * quoted by jsString. Both helpers do nothing while AppActivity.current is null. Static fields
 * carry state across calls: share timing used by share and dataHandle, the game-finished flag read
 * by onBackPress, and whether the remote ad configuration has been loaded.
 */
package com.soldalin.gncolor;

import android.Manifest;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.norrovex.color.R;
import com.soldalin.gncolor.util.FileUtils;
import com.soldalin.gncolor.util.OssUploader;
import com.soldalin.gncolor.util.ActivityNavigator;
import com.soldalin.gncolor.util.PrefsHelper;
import com.soldalin.gncolor.util.ToastUtils;
import com.soldalin.gncolor.util.log.Logger;
import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.app.AppsFlyerApplication;
import com.soldalin.gncolor.app.AdConstants;
import com.soldalin.gncolor.model.AdConfig;
import com.soldalin.gncolor.model.AppsFlyerParams;
import com.soldalin.gncolor.model.BannerAd;
import com.soldalin.gncolor.model.CocosData;
import com.soldalin.gncolor.model.DialogAdInfo;
import com.soldalin.gncolor.model.DialogButton;
import com.soldalin.gncolor.model.FirebaseRemoteData;
import com.soldalin.gncolor.model.LogParams;
import com.soldalin.gncolor.model.OssData;
import com.soldalin.gncolor.model.PhoneInfo;
import com.soldalin.gncolor.model.QinNiuToken;
import com.soldalin.gncolor.model.ScreenAdModel;
import com.soldalin.gncolor.model.ShareInfo;
import com.soldalin.gncolor.model.UserInfo;
import com.soldalin.gncolor.model.Version;
import com.soldalin.gncolor.model.VideoAdData;
import com.soldalin.gncolor.model.event.ShareSuccessEvent;
import com.soldalin.gncolor.ui.dialog.DialogBuilder;
import com.soldalin.gncolor.ui.login.LoginActivity;
import com.soldalin.gncolor.user.ApiRequests;
import com.soldalin.gncolor.user.SdkEventCache;
import com.soldalin.gncolor.user.UserInfoHolder;
import com.soldalin.gncolor.permission.PermissionCallback;
import com.soldalin.gncolor.permission.PermissionUtils;

import ad.manager.AdManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;

public class AppNative {
    /**
     * Set to true once getDeviceId runs; nothing in this class reads it back.
     */
    public static boolean deviceInfoRequested;
    /**
     * Time of the last share request that passed the 300 ms debounce in share; it is private, so
     * only share reads and updates it.
     */
    private static long lastShareTime;
    /**
     * Set by share just before the dialog opens; dataHandle compares a later share_success entry
     * against it using a 3000 ms window.
     */
    public static long lastShareAttemptTime;
    /**
     * Copied from the accountRegister flag of the last configuration parsed by adConfig.
     */
    public static boolean accountRegister;
    /**
     * Set by finishGame; once true, onBackPress returns false instead of forwarding the press to
     * JS, and nothing in this class resets it.
     */
    private static boolean gameFinished;
    /**
     * Guards getSuperAdConfig; it is set in both the success and the error callback, so it only
     * becomes true once a result arrives.
     */
    private static boolean superAdConfigLoaded;

    public static final boolean adConfig(String data) {
        Logger.print("adConfig: " + data);
        runAndroid(() -> {
            try {
                // Parsing runs on the UI thread after the method has already returned true.
                // Malformed JSON, or the null that Gson returns for empty input, is caught below
                // and never reported to the caller.
                AdConfig adConfig = new Gson().fromJson(data, AdConfig.class);
                accountRegister = adConfig.accountRegister;
                //读取广告配置
                PrefsHelper.getInstance().putString("splash_ad", adConfig.splashAd);
                // The three ad strings and the close flag are stored under fixed preference keys;
                // any reader must use the same keys.
                PrefsHelper.getInstance().putString("banner_ad", adConfig.bannerAd);
                PrefsHelper.getInstance().putString("video_ad", adConfig.videoAd);
                PrefsHelper.getInstance().putBoolean(AdConstants.AD_CLOSE_TAG, adConfig.adClose);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });
        return true;
    }

    public static final boolean checkVersion(String data) {
        runAndroid(() -> {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // Gson returns null for the JSON literal null, and the check below filters that out,
            // so showVersion only receives a parsed object.
            Version version = new Gson().fromJson(data, Version.class);
            if (version != null) {
                AppActivity.current.showVersion(version);
            }
        });
        return true;
    }

    /**
     * Replays results stored in SdkEventCache under fixed keys, forwarding each one to its JS
     * callback in the order the keys are checked here, then clears the returned map. It runs on
     * the calling thread. A parse error stops the remaining keys and skips the clear, so the
     * entries stay in the map for a later call.
     */
    public static final void dataHandle() {
        try {
            Map<String, String> cache = SdkEventCache.getInstance().getCache();
            // An empty cache returns early without touching the map.
            if (cache.isEmpty()) return;
            if (!TextUtils.isEmpty(cache.get("login_user_info"))) {
                CocosData cocosData = new Gson().fromJson(cache.get("login_user_info"), CocosData.class);
                loginNativeCallback(cocosData.isSuccess, cocosData.userInfo);
            }
            if (!TextUtils.isEmpty(cache.get("change_user_info"))) {
                CocosData cocosData = new Gson().fromJson(cache.get("change_user_info"), CocosData.class);
                changeUserNativeCallback(cocosData.userInfo);
            }
            if (!TextUtils.isEmpty(cache.get("refresh_user_info"))) {
                CocosData cocosData = new Gson().fromJson(cache.get("refresh_user_info"), CocosData.class);
                refreshUserInfoCallBack(cocosData.userInfo);
            }
            if (!TextUtils.isEmpty(cache.get("pay_vip"))) {
                CocosData cocosData = new Gson().fromJson(cache.get("pay_vip"), CocosData.class);
                vipNativeCallback(cocosData.isSuccess, cocosData.userInfo);
            }
            if (!TextUtils.isEmpty(cache.get("pay_gold"))) {
                CocosData cocosData = new Gson().fromJson(cache.get("pay_gold"), CocosData.class);
                buyGoldNativeCallback(cocosData.isSuccess, cocosData.userInfo);
            }
            // For register_img only the presence of a value matters; its content is never read,
            // and the dialog text comes from string resources.
            if (!TextUtils.isEmpty(cache.get("register_img"))) {
                DialogBuilder dialogBuilder = DialogBuilder.create(AppActivity.current);
                dialogBuilder.setMessage(R.string.dialog_save_account);
                dialogBuilder.setPositiveButton(R.string.dialog_know);
                dialogBuilder.build().show();
            }
            if (!TextUtils.isEmpty(cache.get("video_ad_callback"))) {
                VideoAdData videoAdData = new Gson().fromJson(cache.get("video_ad_callback"), VideoAdData.class);
                onVideoCallback(videoAdData.isLoad, videoAdData.isVideoEnd, videoAdData.errorMsg);
            }
            if (!TextUtils.isEmpty(cache.get("share_success"))){
                ShareSuccessEvent shareSuccessEvent = new Gson().fromJson(cache.get("share_success"), ShareSuccessEvent.class);
                // A success entry that asks for a toast but arrives less than 3000 ms after the
                // last share attempt is reported to JS as a failure. Example: an attempt at 10000
                // ms and an entry at 11500 ms give a gap of 1500, which is under 3000, so
                // shareSuccessCallBack(false) runs and the failure toast shows. At 14000 ms the
                // gap is 4000, and success is reported.
                if(shareSuccessEvent.showToast && System.currentTimeMillis() - lastShareAttemptTime < 3000){
                    shareSuccessCallBack(false);
                    ToastUtils.showToastMessage("分享失败");
                }else{
                    // Without showToast the entry counts as a success whatever the timing, and no
                    // toast is shown.
                    if(shareSuccessEvent.showToast){
                        ToastUtils.showToastMessage("分享成功");
                    }
                    shareSuccessCallBack(true);
                }
            }
            // The whole map is cleared only after every key has been checked; entries are not
            // removed one by one.
            cache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void showBannerAD(String data) {
        Logger.print("showBannerAD: " + data);
        runAndroid(() -> {
            try {
                BannerAd bannerAd = new Gson().fromJson(data, BannerAd.class);
                UserInfo userInfo = UserInfoHolder.getInstance().getUserInfo();
                // VIP users get the banner with show forced to false, while a null user counts as
                // non-VIP. showBanner is reached in both branches; only the flag differs.
                if (bannerAd.show && userInfo != null && userInfo.isVip()) {
                    bannerAd.show = false;
                    AppActivity.current.showBanner(bannerAd);
                } else {
                    AppActivity.current.showBanner(bannerAd);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    public static final boolean showVIP(String data) {
        return true;
    }

    public static final void showNativeAds(String data) {
        if (TextUtils.isEmpty(data)) return;
        try {
            // Parsing happens on the calling thread, so a bad payload is caught here before any UI
            // work is queued; empty data returns at once.
            DialogAdInfo adInfo = new Gson().fromJson(data, DialogAdInfo.class);
            runAndroid(() -> AppActivity.current.showDialogAd(adInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void closeNativeAdsDialog(String data) {
        runAndroid(() -> {
            // Builds a close click in code, so a close from JS goes through handleDialogClick with
            // clickClose set and the JS data carried as extraData.
            DialogButton dialogButton = new DialogButton();
            dialogButton.clickClose = true;
            dialogButton.extraData = data;
            AppActivity.current.handleDialogClick(dialogButton, true);
        });
    }

    public static final boolean showVideoAD(String data) {
        Logger.print("showVideoAD: " + data);
        // The data string is passed on as received, without parsing here.
        runAndroid(() -> AppActivity.current.showRewardVideo(data));
        return true;
    }

    public static final boolean showScreenAD(String data) {
        Logger.print("showScreenAD: " + data);
        runAndroid(() -> {
            ScreenAdModel screenAdModel = new Gson().fromJson(data, ScreenAdModel.class);
            AppActivity.current.showInsertScreenAd(screenAdModel);
        });
        return true;
    }

    /**
     * Answers asynchronously. The deep link is fetched first, and only inside its callback is the
     * launch image hidden and getDeviceInfoCallback called with the device id and the user-agent
     * JSON, both as quoted strings. getSuperAdConfig starts right away without waiting for the
     * deep link.
     */
    public static final boolean getDeviceId(String data) {
        deviceInfoRequested = true;
        PhoneInfo phoneInfo = PhoneInfo.getData();
        // appMubanId is blanked before serialization, so JS receives it as an empty string.
        phoneInfo.userAgent.appMubanId = "";
        String deviceId = phoneInfo.deviceId;
        AppActivity.current.fetchDeepLink(deepLink -> {
            phoneInfo.userAgent.deepLink = deepLink;
            // The user-agent object is turned into JSON text and then quoted again by jsString, so
            // JS receives a string it must parse, not an object.
            String userAgent = new Gson().toJson(phoneInfo.userAgent);
            runAndroid(() -> AppActivity.current.hideLaunchImage());
            runJS("window.AppNative.getDeviceInfoCallback(" + jsString(deviceId) + "," + jsString(userAgent) + ");");
            Log.i("AppNative", "getDeviceId: " + userAgent);
        });
        //尝试读取配置
        getSuperAdConfig();
        return true;
    }

    /**
     * On success the response is saved under ad_config_data and applied. On failure the last saved
     * copy is applied, or AdConfigurator's default when none is saved. Example: a first launch
     * without network has no saved copy, so the default is used; after one successful fetch, a
     * later failed start reuses that saved JSON. Once a result has arrived, later calls return
     * immediately.
     */
    private static final void getSuperAdConfig() {
        if(superAdConfigLoaded) {
            return;
        }
        ApiRequests.fetchAdConfig().subscribe(response -> {
            superAdConfigLoaded = true;
            String adConfig = new Gson().toJson(response.data);
            PrefsHelper.getInstance().putString("ad_config_data", adConfig);
            setAdConfig(adConfig);
        }, throwable -> {
            throwable.printStackTrace();
            // Failure also sets the flag, so a failed fetch is not retried by later calls while
            // the static field keeps its value.
            superAdConfigLoaded = true;
            String localAdConfig = PrefsHelper.getInstance().getString("ad_config_data");
            if(TextUtils.isEmpty(localAdConfig)) {
                localAdConfig = new Gson().toJson(AdConfigurator.createAdConfig());
            }
            setAdConfig(localAdConfig);
        });
    }

    //设置超级广告的配置
    public static void setAdConfig(String data){
        // Parses into AdConfig2, a different type from the AdConfig used by adConfig, and
        // initializes AdManager with the Cocos context. Parse or init errors are printed and
        // otherwise ignored.
        try {
            app.ad.model.AdConfig2 adConfig = new Gson().fromJson(data, app.ad.model.AdConfig2.class);
            AdManager.getInstance().init(Cocos2dxActivity.getContext(), adConfig);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acknowledges login at once: the launch image is hidden on the UI thread and loginCallback is
     * called with no arguments; data is not read.
     */
    public static final boolean login(String data) {
        runAndroid(() -> AppActivity.current.hideLaunchImage());
        runJS("window.AppNative.loginCallback();");
        return true;
    }

    public static final boolean loginNative(String data) {
        // Opens LoginActivity on the UI thread; data is not read.
        runAndroid(() -> ActivityNavigator.startActivity(AppActivity.current, LoginActivity.class));
        return true;
    }

    public static final boolean buyGold(String data) {
        runAndroid(() -> {

        });
        return true;
    }

    public static final boolean finishGame(String data) {
        Logger.print("finishGame: " + data);
        runAndroid(() -> {
            // The flag is set before back handling is triggered, so onBackPress returns false from
            // then on.
            gameFinished = true;
            try {
                AppActivity.current.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    public static final void sendFirebaseLog(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                LogParams logParams = new Gson().fromJson(data, LogParams.class);
                Bundle params = logParams.getBundle();
                // The same event name and bundle go both to Firebase Analytics and to
                // appEventsLogger.
                AppActivity.current.firebaseAnalytics.logEvent(logParams.event, params);
                AppActivity.current.appEventsLogger.logEvent(logParams.event, params);
                // Only the complete event is also sent to AppsFlyer. The bundle is copied into a
                // Map because that logEvent takes a map, and then a separate achievement event
                // with an empty description follows.
                if (!TextUtils.isEmpty(logParams.event) && TextUtils.equals("complete", logParams.event)) {
                    Map<String, Object> eventValue = new HashMap<>();
                    for (String key : params.keySet()) {
                        eventValue.put(key, params.get(key));
                    }
                    AppsFlyerLib.getInstance().logEvent(App.getInstance(), logParams.event, eventValue);
                    Bundle achievementParams = new Bundle();
                    achievementParams.putString("fb_description", "");
                    AppActivity.current.appEventsLogger.logEvent("fb_mobile_achievement_unlocked", achievementParams);
                }
                Log.i("FB-LOG", ": " + data);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static final void showCocosLoading(boolean show) {
        // Java prints the boolean as true or false, which JS reads as a boolean literal.
        runJS("window.AppNative.showLoading(" + show + ")");
    }

    public static final boolean refreshUserInfo(String data) {
        runAndroid(() -> {
            try {
                Logger.print("userInfo " + data);
                // Stores the parsed user in UserInfoHolder, the same holder showBannerAD reads for
                // its VIP check. A JSON null stores null, which showBannerAD treats as non-VIP.
                UserInfo userInfo = new Gson().fromJson(data, UserInfo.class);
                UserInfoHolder.getInstance().setUserInfo(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    public static final boolean setting(String data) {
        runAndroid(() -> ActivityNavigator.startActivity(AppActivity.current, SettingActivity.class));
        return true;
    }

    public static final boolean setGameOptions(String data) {
        // Only logs the options, on the UI thread.
        runAndroid(() -> Logger.print("设置options " + data));
        return true;
    }

    public static final boolean systemNotify(String data) {
        // Calls onVersionDismissed on the UI thread; data is not read.
        runAndroid(() -> AppActivity.current.onVersionDismissed());
        return true;
    }

    public static final boolean share(String data) {
        runAndroid(() -> {
            try {
                long now = System.currentTimeMillis();
                // Debounce: a call within 300 ms of the last accepted one is dropped silently.
                // Example: calls at 1000 ms and 1200 ms have a gap of 200, which is not over 300,
                // so only the first opens a dialog; a call at 1301 ms would be accepted.
                if (now - lastShareTime > 300) {
                    lastShareTime = now;
                    ShareInfo info = new Gson().fromJson(data, ShareInfo.class);
                    ShareContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(info.url))
                            .setQuote(info.des).build();
                    ShareDialog shareDialog = new ShareDialog(AppActivity.current);
                    // Only success is reported, by posting a ShareSuccessEvent on EventBus; cancel
                    // and error post nothing, so neither leads to a share callback from here.
                    shareDialog.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            EventBus.getDefault().post(new ShareSuccessEvent(true, true));
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                        }
                    });
                    // Recorded just before the dialog opens, so dataHandle can measure how soon a
                    // success entry follows the attempt.
                    lastShareAttemptTime = now;
                    shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * The storage permission is needed before copying. A denied permission and a failed copy both
     * show the same toast and send an empty string, so JS can only recognize success by a
     * non-empty path.
     */
    public static final boolean saveFile(String data) {
        runAndroid(() -> {
            List<String> permissions = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionUtils.requestPermissions(AppActivity.current, permissions, new PermissionCallback() {
                @Override
                public void onGranted() {
                    String path = FileUtils.createPhotoPath();
                    Logger.print("dstPath: " + path);
                    // data is used as the source path; the copy is asynchronous, and its callback
                    // decides which JS result is sent.
                    FileUtils.copyFileAsync(data, path, copied -> {
                        if (copied) {
                            // Scanning the new file lets the media store index it; the three MIME
                            // types are given for the single path.
                            MediaScannerConnection.scanFile(App.getInstance(), new String[]{path},
                                    new String[]{"image/jpeg", "image/png", "image/jpg"},
                                    null);
                            runJS("window.AppNative.saveFileCallback(" + jsString(path) + ");");
                        } else {
                            ToastUtils.showLongToastRes(R.string.file_save_fail);
                            runJS("window.AppNative.saveFileCallback('');");
                        }
                    });
                }

                @Override
                public void onDenied() {
                    ToastUtils.showLongToastRes(R.string.file_save_fail);
                    runJS("window.AppNative.saveFileCallback('');");
                }
            });
        });
        return true;
    }

    public static final void printTShirt(String data) {

    }

    public static final boolean onImageComeBack(String data) {
        Logger.print("onImageComeBack: ");
        // Ignores data and asks the activity for phone permissions on the UI thread.
        runAndroid(() -> AppActivity.current.requestPhonePermissions());
        return true;
    }

    public static final void uploadOSS(String data) {
        // Runs on the calling thread with no try block, so malformed JSON throws to the caller.
        // tokenData is itself JSON text nested in the outer payload and is parsed a second time
        // into QinNiuToken.
        OssData ossData = new Gson().fromJson(data, OssData.class);
        QinNiuToken qinNiuToken = new Gson().fromJson(ossData.tokenData, QinNiuToken.class);
        Logger.print(ossData.localPath);
        Logger.print(ossData.urlName);
        // Appending an empty string to urlName turns a missing name into the text null rather than
        // a null reference.
        OssUploader.uploadFile(qinNiuToken, ossData.urlName + "", new File(ossData.localPath), new OssUploader.OssUploadCallback() {
            @Override
            public void onUploaded(String url) {
                // JS receives the uploaded URL on success and an empty string on failure.
                runJS("window.AppNative.uploadOSSCallback(" + jsString(url) + ");");
            }

            @Override
            public void onUploadFailed() {
                runJS("window.AppNative.uploadOSSCallback('');");
            }
        });
    }

    public static final void setIMEI() {
        // A null IMEI reaches JS as the text "null", because jsString substitutes it.
        runJS("window.AppNative.setIMEI(" + jsString(PhoneInfo.getIMEI()) + ");");
    }

    public static final void toast(String data) {
        // data is tried as a key first: when CocosStrings maps it to a resource id, the localized
        // text is shown; -1 means there is no mapping, and the raw text is shown unchanged.
        int id = CocosStrings.getCocosStringRes(data);
        if (id != -1) {
            data = AppActivity.current.getString(id);
        }
        Logger.print("toast: " + data);
        // data is reassigned above, so the lambda cannot capture it; this effectively final copy
        // is what the UI thread shows.
        String message = data;
        runAndroid(() -> ToastUtils.showToastMessage(message));
    }

    public static void printAliLog(final String key, final String params) {
        // Two-argument form; needPrint defaults to false.
        printAliLog(key, params, false);
    }

    public static void printAliLog(final String key, final String data, boolean needPrint) {
        try {
            // Key and data are quoted with jsString; runJS catches its own errors as well.
            runJS("window.AppNative.setAliLog(" + jsString(key) + "," + jsString(data) + "," + needPrint + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts work to the activity's UI thread. When no activity is current, the work is dropped
     * without notice, so the true returned by the bridge methods does not mean the work ran.
     */
    private static final void runAndroid(Runnable runnable) {
        try {
            if (AppActivity.current == null) return;
            AppActivity.current.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Evaluates the script on the Cocos GL thread, where the JS engine runs. It is dropped when no
     * activity is current, and evaluation errors are printed, not returned.
     */
    private static final void runJS(String js) {
        try {
            if (AppActivity.current == null) return;
            AppActivity.current.runOnGLThread(() -> {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String jsString(String value) {
        // Gson turns the value into a quoted, escaped string literal that is also valid JS, so
        // quotes or backslashes in it cannot break the generated call. Example: a"b becomes
        // "a\"b". Null becomes the quoted text "null", not the JS null value.
        return new Gson().toJson(value == null ? "null" : value);
    }

    /**
     * The callback helpers below each format one window.AppNative call: booleans are inserted as
     * literals, and user info as a quoted JSON string that JS must parse.
     */
    private static final void loginNativeCallback(boolean isSuccess, String userInfo) {
        runJS("window.AppNative.loginNativeCallback(" + isSuccess + "," + jsString(userInfo) + ");");
    }

    private static final void changeUserNativeCallback(String userInfo) {
        runJS("window.AppNative.changeUserNativeCallback(" + jsString(userInfo) + ");");
    }

    private static final void buyGoldNativeCallback(boolean isSuccess, String userInfo) {
        runJS("window.AppNative.buyGoldNativeCallback(" + isSuccess + "," + jsString(userInfo) + ");");
    }

    private static final void vipNativeCallback(boolean isSuccess, String userInfo) {
        runJS("window.AppNative.vipNativeCallback(" + isSuccess + "," + jsString(userInfo) + ");");
    }

    private static final void refreshUserInfoCallBack(String userInfo) {
        runJS("window.AppNative.refreshUserInfoCallBack(" + jsString(userInfo) + ");");
    }

    private static final void shareSuccessCallBack(boolean isSuccess){
        runJS("window.AppNative.shareSuccessCallBack(" + isSuccess + ")");
    }

    public static void setAppsFlyerListener(String data) {
        // Registers an attribution listener on the App on the UI thread; data is not read. Each
        // outcome is wrapped in an AppsFlyerParams with only the matching field set and sent to JS
        // as JSON.
        runAndroid(() -> {
            try {
                App.getInstance().setConversionCallback(new AppsFlyerApplication.ConversionCallback() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        AppsFlyerParams appsFlyerParams = new AppsFlyerParams();
                        appsFlyerParams.onConversionDataSuccess = buildUrl(conversionData);
                        onAppsFlyerCallback(new Gson().toJson(appsFlyerParams));
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        AppsFlyerParams appsFlyerParams = new AppsFlyerParams();
                        appsFlyerParams.onConversionDataFail = errorMessage;
                        onAppsFlyerCallback(new Gson().toJson(appsFlyerParams));
                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> conversionData) {
                        // The String map is copied into an Object map so that it can go through
                        // buildUrl.
                        Map<String, Object> eventValue = new HashMap<>();
                        for (String key : conversionData.keySet()) {
                            eventValue.put(key, conversionData.get(key));
                        }
                        AppsFlyerParams appsFlyerParams = new AppsFlyerParams();
                        appsFlyerParams.onAppOpenAttribution = buildUrl(eventValue);
                        onAppsFlyerCallback(new Gson().toJson(appsFlyerParams));
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        AppsFlyerParams appsFlyerParams = new AppsFlyerParams();
                        appsFlyerParams.onAttributionFailure = errorMessage;
                        onAppsFlyerCallback(new Gson().toJson(appsFlyerParams));
                    }

                    private String buildUrl(Map<String, Object> conversionData) {
                        String schema = "colorme://main";
                        StringBuilder builder = new StringBuilder(schema);
                        boolean isFirst = true;
                        for (String key : conversionData.keySet()) {
                            Object value = conversionData.get(key);
                            if (value instanceof String) {
                                // The first appended entry adds ? and later ones add &. isFirst
                                // only flips when an entry is appended, so a skipped leading
                                // non-String value does not use up the ?.
                                builder.append(isFirst ? "?" : "&").append(key).append("=").append(value);
                                isFirst = false;
                            }
                        }
                        return builder.toString();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static final void onAppsFlyerCallback(String data) {
        // data is already JSON object text from Gson, so it is inserted unquoted and arrives in JS
        // as an object, unlike the jsString-quoted arguments elsewhere.
        runJS("window.AppNative.onAppsFlyerCallback(" + data + ")");
    }

    public static final boolean onBackPress() {
        Logger.print("onBackPress: " + gameFinished);
        // After finishGame has run, this returns false without calling JS; otherwise it forwards
        // the press to JS and returns true.
        if (gameFinished) {
            return false;
        } else {
            runJS("window.AppNative.onBackPress()");
            return true;
        }
    }

    public static final void onBannerAdCallback(int height) {
        // The JS side always receives 220, whatever height is passed.
        runJS("window.AppNative.bannerAdCallback(" + 220 + ");");
    }

    public static final void onVideoLoadCallback() {
        Logger.print("onVideoLoadCallback");
        runJS("window.AppNative.videoAdLoadSuccess();");
    }

    public static final void onVideoCallback(boolean isLoad, boolean isVideoEnd, String errorMsg) {
        Logger.print("onVideoCallback isLoad: " + isLoad + ", isVideoEnd: " + isVideoEnd);
        // Maps the outcome to three JS calls: loaded and finished, loaded but not finished, or not
        // loaded with the quoted error text. errorMsg is used only when isLoad is false.
        // dataHandle also replays cached video results through here.
        if (isLoad) {
            if (isVideoEnd) {
                runJS("window.AppNative.videoAdCallback(true, true);");
            } else {
                runJS("window.AppNative.videoAdCallback(true, false);");
            }
        } else {
            runJS("window.AppNative.videoAdCallback(false, false," + jsString(errorMsg) + ");");
        }
    }

    public static final void setFirebaseRemoteData(FirebaseRemoteData data) {
        // Serialized and inserted unquoted, so JS receives an object; a null argument serializes
        // to null.
        String json = new Gson().toJson(data);
        Log.i("AppNative", "setFirebaseRemoteData: " + json);
        runJS("window.AppNative.setFirebaseRemoteData(" + json + ")");
    }

    public static final void showNativeAdsDialogCallback(String data) {
        // Unlike onAppsFlyerCallback, data is quoted with jsString, so JS receives it as a string.
        runJS("window.AppNative.handleShowNativeAd(" + jsString(data) + ");");
    }
}
