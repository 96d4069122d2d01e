/*
 * Draws an in-app dialog with an optional native ad into a container the caller supplies, and
 * reports button presses through DialogButtonListener. showSimpleDialog clears the container,
 * inflates the layout, fills the title, content and buttons from DialogAdInfo, and calls
 * loadNativeAd to request a RENDER_DIALOG ad into rlNative. Both ad requests are skipped unless
 * the remote flag adTankuang is set. When a render request reports an error or a resize,
 * preloadDialogAd issues a PRELOAD_DIALOG request whose callbacks are empty. Close and outside
 * taps are reported as a new DialogButton with clickClose set.
 */
package com.soldalin.gncolor;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.color.R;
import com.soldalin.gncolor.model.DialogAdInfo;
import com.soldalin.gncolor.model.DialogButton;
import com.soldalin.gncolor.ui.ADActivity;

import ad.callback.BannerCallback;
import ad.manager.AdManager;
import app.ad.model.AdRequest2;
import app.ad.model.LogEntry;
import app.ad.model.PlatformPayload;
import app.ad.type.AdPlacement;

public class DialogAdHelper {

    /**
     * A null listener is allowed; the click is then dropped.
     */
    private static void notifyButtonClick(DialogButton button, DialogButtonListener listener) {
        if (listener != null) {
            listener.onButtonClick(button);
        }
    }

    public static void preloadDialogAd() {
        if (!AppActivity.getRemoteFlag("adTankuang")) {
            return;
        }
        // The request runs only for its effect on the manager; every callback is empty, so its
        // outcome is ignored.
        AdManager.getInstance().loadAsync(
                AdRequest2.create(AppActivity.current, AdPlacement.PRELOAD_DIALOG),
                new BannerCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onAdLoaded(LogEntry response) {

                    }

                    @Override
                    public void onAdResized(PlatformPayload payload, int width, int height) {

                    }
                }
        );
    }

    public static void showSimpleDialog(Activity activity, ViewGroup root, DialogAdInfo info, DialogButtonListener listener) {
        // Clearing first means a second call replaces the earlier dialog instead of stacking on
        // it.
        root.removeAllViews();
        root.setVisibility(View.VISIBLE);

        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.dialog_ad_simple, null);
        // Filling the container lets the root view's click listener below catch taps outside the
        // dialog panel.
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = view.findViewById(R.id.tvDialogAdTitle);
        title.setText(info.title);
        View closeBtn = view.findViewById(R.id.btnDialogAdClose);
        closeBtn.setVisibility(info.showClose ? View.VISIBLE : View.GONE);
        closeBtn.setOnClickListener(v -> {
            DialogButton button = new DialogButton();
            button.extraData = "";
            button.clickClose = true;
            notifyButtonClick(button, listener);
        });
        // The empty listener makes the content panel consume taps, so taps inside it never reach
        // the outside-tap handler on view.
        view.findViewById(R.id.llAdContent).setOnClickListener(v -> {
        });
        view.setOnClickListener(v -> {
            // An outside tap closes only when closeOutside is set; otherwise it is ignored.
            if (info.closeOutside) {
                DialogButton button = new DialogButton();
                button.extraData = "";
                button.clickClose = true;
                notifyButtonClick(button, listener);
            }
        });

        // 广告
        loadNativeAd(activity, info, view);

        TextView contentText = view.findViewById(R.id.tvAdContent);
        // Empty content hides the text view, though setText still runs. HTML content is parsed
        // with Html.fromHtml only when isContentHtml is set.
        contentText.setVisibility(!TextUtils.isEmpty(info.content) ? View.VISIBLE : View.GONE);
        contentText.setText(info.isContentHtml ? Html.fromHtml(info.getContent()) : info.getContent());

        TextView leftTextView = view.findViewById(R.id.tvDialogAdLeftBtn);
        TextView rightTextView = view.findViewById(R.id.tvDialogAdRightBtn);
        View leftButtonParent = view.findViewById(R.id.tvDialogAdLeftBtnParent);
        View rightButtonParent = view.findViewById(R.id.tvDialogAdRightBtnParent);

        // With neither button, the whole button row is hidden. Otherwise the two-button style
        // shows both parents, and the one-button style shows only the right parent.
        if (info.leftButton == null && info.rightButton == null) {
            view.findViewById(R.id.llDialogAdButton).setVisibility(View.GONE);
        } else {
            if (!info.isOneButtonStyle()) {
                leftButtonParent.setVisibility(View.VISIBLE);
                rightButtonParent.setVisibility(View.VISIBLE);
            } else {
                if (leftButtonParent != null) {
                    leftButtonParent.setVisibility(View.GONE);
                }
                if (rightButtonParent != null) {
                    rightButtonParent.setVisibility(View.VISIBLE);
                }
            }
            if (info.leftButton != null) {
                // initView gets true for the left button and false for the right, after the
                // parents' visibility is set.
                info.leftButton.initView(leftButtonParent, true);
            }
            if (info.rightButton != null) {
                info.rightButton.initView(rightButtonParent, false);
            }
            if (info.leftButton != null) {
                // The listeners go on the text views, not on the parent views that initView
                // received.
                leftTextView.setOnClickListener(v -> {
                    notifyButtonClick(info.leftButton, listener);
                });
            }
            if (info.rightButton != null) {
                rightTextView.setOnClickListener(v -> {
                    notifyButtonClick(info.rightButton, listener);
                });
            }
        }

    }

    private static void loadNativeAd(Activity activity, DialogAdInfo info, View view) {
        if (!AppActivity.getRemoteFlag("adTankuang")) {
            return;
        }
        ViewGroup adContainer = view.findViewById(R.id.rlNative);
        // The container is made visible before the load, so the ad renders into a shown view.
        adContainer.setVisibility(View.VISIBLE);
        AdManager adManager = AdManager.getInstance();
        AdRequest2 request = AdRequest2.create(AppActivity.current, AdPlacement.RENDER_DIALOG);
        request.setContainer(adContainer);
        adManager.loadAsync(
                request,
                new BannerCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // An error or a resize both trigger a new preload, while a successful load
                        // is only logged under "dialog" and "default".
                        preloadDialogAd();
                    }

                    @Override
                    public void onAdLoaded(LogEntry response) {
                        ADActivity.logAdEvent(response, "dialog", "default");
                    }

                    @Override
                    public void onAdResized(PlatformPayload payload, int width, int height) {
                        preloadDialogAd();
                    }
                }
        );
    }

    /**
     * Receives either a button from DialogAdInfo or a new one with clickClose true and empty
     * extraData for close and outside taps.
     */
    public interface DialogButtonListener {

        void onButtonClick(DialogButton button);
    }

}
