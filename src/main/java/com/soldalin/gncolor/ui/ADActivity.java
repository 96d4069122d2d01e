/*
 * Cocos activity that drives ad display from two containers, which initAdLayout looks up and the
 * banner and dialog methods then use. Banner, interstitial and reward video ads are each requested
 * through AdManager.loadAsync with an AdRequest2 for their placement, and their loaded callbacks
 * pass to logAdEvent. logAdEvent builds one space-separated line and sends it to both the native
 * log and Logcat. A successful reward video show notifies Cocos and starts preloading the next
 * video. Dialog button clicks hide or clear the dialog container and normally report back to
 * Cocos.
 */
package com.soldalin.gncolor.ui;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norrovex.color.R;
import com.soldalin.gncolor.AppActivity;
import com.soldalin.gncolor.AppNative;
import com.soldalin.gncolor.DialogAdHelper;
import com.soldalin.gncolor.model.BannerAd;
import com.soldalin.gncolor.model.DialogAdInfo;
import com.soldalin.gncolor.model.DialogButton;
import com.soldalin.gncolor.model.ScreenAdModel;
import com.soldalin.gncolor.permission.PermissionCallback;
import com.soldalin.gncolor.permission.PermissionUtils;
import com.soldalin.gncolor.user.SdkEventCache;

import ad.callback.BannerCallback;
import ad.callback.InsertCallback;
import ad.callback.VideoCallback;
import ad.manager.AdManager;
import app.ad.model.AdRequest2;
import app.ad.model.LogEntry;
import app.ad.model.LogKey;
import app.ad.model.PlatformPayload;
import app.ad.type.AdPlacement;
import app.ad.util.AdLogger;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ADActivity extends Cocos2dxActivity {

    private RelativeLayout bannerContainer; // 广告布局
    /**
     * The banner view from the latest onAdResized call, kept so that hiding the banner can recycle
     * it; it stays null until the first resize.
     */
    private PlatformPayload bannerAdView;
    /**
     * Holds dialog ads; showDialogAd makes it visible and handleDialogClick hides or clears it.
     */
    private ViewGroup dialogAdContainer;

    /**
     * Click callback given to showDialogAd; it always notifies Cocos because silent is false.
     */
    private void handleDialogButton(DialogButton button) {
        handleDialogClick(button, false);
    }

    // 拼接广告事件日志并上报
    public static void logAdEvent(LogEntry entry, String adType, String slotId) {

        // Uses app-default when the tag from adsdk.core.AdManager is null or empty; that AdManager
        // is a separate class from the imported ad.manager.AdManager.
        String tag = TextUtils.isEmpty(adsdk.core.AdManager.getInstance().getAdTag()) ? "app-default" : adsdk.core.AdManager.getInstance().getAdTag();

        StringBuilder logLine = new StringBuilder();
        logLine.append("adg-" + tag);
        logLine.append(" ");


        // 基础信息
        logLine.append("pid-" + entry.getVendorType());
        logLine.append(" ");
        logLine.append("adtype-" + adType);
        logLine.append(" ");
        logLine.append("adid-" + entry.getPosId());
        logLine.append(" ");
        logLine.append("slotid-" + slotId);


        // 错误信息
        if (!TextUtils.isEmpty(entry.getMsg())) {
            logLine.append(" ");
            logLine.append("error-" + entry.getMsg());

        }

        // The log key's value is the event name for both the native log call and the Logcat line.
        String aeValue = entry.logKey.getValue();

        AppNative.printAliLog(aeValue, logLine.toString(), false);
        Log.d("STARRY-AD-LOG", "e:" + aeValue + " ev:" + logLine.toString());
    }

    /**
     * Must run before showBanner, showDialogAd and handleDialogClick, which use these containers
     * without null checks.
     */
    protected void initAdLayout(RelativeLayout rootView, Bundle savedInstanceState) {
        bannerContainer = rootView.findViewById(R.id.rlBanner);
        dialogAdContainer = rootView.findViewById(R.id.rlDialogAd);
    }

    /**
     * 点击弹窗广告按钮
     *
     * @param button    点击的按钮
     * @param silent    为 true 时不通知 Cocos
     */
    public void handleDialogClick(DialogButton button, boolean silent) {

        // 点击按钮关闭了弹窗
        if (button.clickClose) {
            // Removing the children as well as hiding the container drops the dialog's views, so
            // nothing stays behind for the next dialog.
            dialogAdContainer.setVisibility(View.GONE);
            dialogAdContainer.removeAllViews();
        }

        else if (button.iconType == 1) {
            // iconType 1 only makes the container invisible, so its views are kept and it still
            // takes up layout space; any other non-closing button leaves it as it was.
            dialogAdContainer.setVisibility(View.INVISIBLE);
        }

        // With silent true the click is handled locally and Cocos gets no callback.
        if (!silent) {
            // Cocos gets the button's extraData.
            AppNative.showNativeAdsDialogCallback(button.extraData);
        }
    }

    /**
     * 预加载激励视频
     */
    public void preloadRewardVideo() {

        // Loads the preload reward placement; onAdLoaded is empty, and the other callbacks only
        // write verbose logs. showRewardVideo calls this after a successful show.
        AdManager.getInstance().loadAsync(AdRequest2.create(AppActivity.current, AdPlacement.PRELOAD_REWARD_VIDEO), new VideoCallback() {
            @Override
            public void onAdLoaded(LogEntry entry) {
            }

            @Override
            public void onPlayStateChanged(boolean canPlay) {


                AdLogger.verbose("激励视频缓存成功");


            }

            @Override
            public void onError(int code, String msg) {
                AdLogger.verbose("激励视频缓存失败 code = " + code + ", msg = " + msg);


            }

            @Override
            public boolean canPlay(AdRequest2 request) {
                return false;
            }
        });
    }

    // 申请权限
    public void requestPhonePermissions() {

        // Both callbacks are empty, so a grant or a denial leads to no action here.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PermissionUtils.requestPermissions(AppActivity.current, permissionList, new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
            }
        });


        // Runs as soon as requestPermissions returns, not from its callbacks, so it does not wait
        // for the user's answer.
        DialogAdHelper.preloadDialogAd();
    }

    /**
     * 显示或隐藏横幅广告
     *
     * @param info 横幅广告数据
     */
    public void showBanner(BannerAd info) {
        // The show flag selects between loading a new banner and tearing the current one down.
        if (info.show) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.setBackgroundColor(ContextCompat.getColor(AppActivity.current, R.color.transparent));

            AdManager adManager = AdManager.getInstance();
            AdRequest2 request = AdRequest2.create(AppActivity.current, AdPlacement.BANNER);
            request.setContainer(bannerContainer);

            adManager.loadAsync(request, new BannerCallback() {
                @Override
                public void onAdResized(PlatformPayload adView, int width, int height) {

                    //外部尺寸，目的布局调整
                    AppNative.onBannerAdCallback(height);

                    // Kept so that the hide branch can hand this view to recycle.
                    bannerAdView = adView;
                }

                @Override
                public void onAdLoaded(LogEntry entry) {
                    //上报统计
                    logAdEvent(entry,"native","default");
                }

                @Override
                public void onError(int code, String msg) {
                }

            });
        } else {
            // Hiding clears the container and recycles the last banner view, which is still null
            // if no banner ever reported a resize.
            bannerContainer.setVisibility(View.GONE);
            bannerContainer.removeAllViews();
            bannerContainer.setBackgroundColor(ContextCompat.getColor(AppActivity.current, R.color.transparent));
            AdManager.getInstance().recycle(bannerAdView);
        }
    }

    /**
     * 显示弹窗广告
     *
     * @param info 弹窗广告信息
     */
    public void showDialogAd(DialogAdInfo info) {
        dialogAdContainer.setVisibility(View.VISIBLE);

        DialogAdHelper.showSimpleDialog(this, dialogAdContainer, info, button -> handleDialogButton(button));
    }

    public void showInsertScreenAd(ScreenAdModel model) {

        // Without the remote flag adChaping, no interstitial is ever requested.
        if (!AppActivity.getRemoteFlag("adChaping")) {
            return;
        }


        boolean isOpenAdChapingBackShow = AppActivity.getRemoteFlag("adChapingBackShow");
        Log.d("STARRY-AD", "completeFlag: " + model.completeFlag + ", config: " + isOpenAdChapingBackShow);
        // Example: completeFlag false with adChapingBackShow off returns without a request, but
        // either one set to true loads the ad.
        if (model.completeFlag || isOpenAdChapingBackShow) {
            AdManager adManager = AdManager.getInstance();
            AdRequest2 request = AdRequest2.create(AppActivity.current, AdPlacement.INSERT_SCREEN);

            // The load gets 45 seconds; onSuccess and onError are empty, so loaded entries are
            // only logged, with type screen.
            request.setLoadTimeoutSeconds(45);
            adManager.loadAsync(request, new InsertCallback() {

                @Override
                public void onSuccess() {


                }

                @Override
                public void onAdLoaded(LogEntry entry) {
                    logAdEvent(entry,"screen","default");

                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        }
    }

    /**
     * 显示激励视频广告
     *
     * @param slotId 未使用
     */
    public void showRewardVideo(String slotId) {
        AdManager adManager = AdManager.getInstance();
        AdRequest2 request = AdRequest2.create(AppActivity.current, AdPlacement.RENDER_REWARD_VIDEO);

        // Same 45-second limit as the interstitial.
        request.setLoadTimeoutSeconds(45);
        adManager.loadAsync(request, new VideoCallback() {

            @Override
            public void onAdLoaded(LogEntry entry) {
                logAdEvent(entry,"rv","default");
                // Only a SHOW_SUCCESS entry notifies Cocos and starts preloading the next video;
                // every other key is only logged.
                if (entry.getLogKey() == LogKey.SHOW_SUCCESS) {
                    AppNative.onVideoLoadCallback();
                    preloadRewardVideo();
                }
            }

            @Override
            public void onPlayStateChanged(boolean isCompleted) {
                // Reports the show as successful and passes isCompleted through as the completion
                // flag.
                SdkEventCache.getInstance().notifyVideoCallback(true, isCompleted, "");
            }

            @Override
            public void onError(int code, String msg) {
                // Any error reports a failed and uncompleted video with an empty message.
                SdkEventCache.getInstance().notifyVideoCallback(false, false, "");
                AdLogger.verbose("激励视频显示失败 code = " + code + ", msg = " + msg);
            }

            @Override
            public boolean canPlay(AdRequest2 request) {
                return false;
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Exceptions from the base back handling are printed and do not escape the back press.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
