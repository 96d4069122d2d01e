/*
 * Base activity that lays an ad layer and an app-update dialog over the content view and drives
 * the update download. createVersionLayout must run before showVersion, because it registers for
 * EventBus, inflates the ad layout, and assigns and wires the dialog views. showVersion takes a
 * Version, marks it DONE if a matching APK is already cached, and shows the dialog;
 * refreshStatusView and showVersionState redraw it from the Version's status. The confirm button
 * starts an Aria download, and the running, complete and fail callbacks update the same Version
 * and redraw, so the version field is the state that every handler shares.
 */
package com.soldalin.gncolor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.norrovex.color.R;
import com.soldalin.gncolor.util.AppUtils;
import com.soldalin.gncolor.util.FileUtils;
import com.soldalin.gncolor.util.NetworkUtils;
import com.soldalin.gncolor.util.log.Logger;
import com.soldalin.gncolor.model.Version;
import com.soldalin.gncolor.model.event.ShareSuccessEvent;
import com.soldalin.gncolor.ui.ADActivity;
import com.soldalin.gncolor.user.SdkEventCache;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseVersionActivity extends ADActivity {
    private RelativeLayout adLayout;
    private ImageView launchImage;
    /**
     * Set in onResume and cleared on the first focus gain after it, so dataHandle runs once per
     * resume.
     */
    private boolean resumed;

    private ViewGroup versionLayout;//版本更新相关
    private TextView versionTitle;
    private View normalLine;
    private TextView contentText;
    private ViewStub progressStub;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Assigned only in showVersion. The click handlers and download callbacks dereference it, so
     * they rely on showVersion having run.
     */
    private Version version;
    private LinearLayout doubleButtonLayout;
    private View closeButton;//close X
    private TextView cancelButton;
    private View divider;// 取消确定线
    private TextView sureButton;

    private void onCloseClick(View v) {
        versionLayout.setVisibility(View.GONE);
    }

    private void onCancelClick(View v) {
        versionLayout.setVisibility(View.GONE);
    }

    /**
     * DONE with a cached file that fails the md5 check resets to INIT and redraws. INIT starts a
     * download. DOING matches neither branch, so repeated taps do not start a second task.
     */
    private void onSureClick(View v) {
        if (version.isStatus(Version.DownloadStatus.DONE)) {
            if (!AppUtils.isValidCachedFile(this, version.md5)) {
                version.setStatus(Version.DownloadStatus.INIT);
                showVersionState(version.confirmText);
            }
        } else if (version.isStatus(Version.DownloadStatus.INIT)) {
            startDownload();
        }
    }

    /**
     * Hides cancel and its divider, then sets DOING at 0 percent and redraws before the download
     * starts, so the progress view shows at once. With no network only a toast appears and the
     * status stays unchanged.
     */
    private void startDownload() {
        if (NetworkUtils.isNetworkAvailable()) {
            divider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            version.setPercent(0);
            version.setStatus(Version.DownloadStatus.DOING);
            refreshStatusView();

            String downloadPath = FileUtils.getDownloadApkPath();
            Logger.log("downloadPath: " + downloadPath);
            Logger.log("downloadUrl: " + version.downUrl);
            Aria.download(this)
                    .load(version.downUrl)//url
                    .setFilePath(downloadPath)
                    .start();
        } else {
            // 没网，弹提示
            AppNative.toast(getString(R.string.error_no_network));
        }
    }

    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task) {
        Logger.log("running............");
        // Each progress tick stores the task percent and redraws; refreshStatusView casts the
        // percent to int for the bar and the label.
        version.setPercent(task.getPercent());  //任务进度百分比
        version.setStatus(Version.DownloadStatus.DOING);
        refreshStatusView();
    }

    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        Logger.log("taskComplete");
        // Percent is forced to 100, and DONE makes the confirm button show getCompleteText.
        version.setPercent(100);
        version.setStatus(Version.DownloadStatus.DONE);
        refreshStatusView();
    }

    @Download.onTaskFail
    public void onTaskFailed(DownloadTask task) {
        AppNative.toast("Download failed!");
        // Failure returns to INIT at 0 percent, so the confirm button shows confirmText again and
        // the next tap goes back through startDownload.
        version.setStatus(Version.DownloadStatus.INIT);
        version.setPercent(0);
        refreshStatusView();
    }

    /**
     * Chooses the confirm text by status. DOING shows the background-download text plus progress:
     * a percent of 42.7 sets the bar to 42 and the label to the formatted string followed by "%".
     * DONE shows getCompleteText and INIT shows confirmText. Any other status leaves the dialog
     * unchanged.
     */
    private void refreshStatusView() {
        if (version.isStatus(Version.DownloadStatus.DOING)) {
            // 正在下载
            showVersionState(getString(R.string.dialog_download_background));
            // progressBar is only assigned when showVersionState inflates the stub, so this line
            // has to come after that call.
            progressBar.setProgress((int) version.percent);
            progressText.setText(String.format(getString(R.string.dialog_download_percent), (int) version.percent) + "%");
        } else if (version.isStatus(Version.DownloadStatus.DONE)) {
            // 下载显示安装更新
            showVersionState(version.getCompleteText());
        } else if (version.isStatus(Version.DownloadStatus.INIT)) {
            showVersionState(version.confirmText);
        }
    }

    private void showVersionState(String sure) {
        // A ViewStub has a parent only until it is inflated, so the progress view is inflated
        // once, and its bar and label are looked up on that first use.
        if (progressStub.getParent() != null) {
            progressStub.inflate();
            progressBar = findViewById(R.id.progressBar);
            progressText = findViewById(R.id.tvProgress);
        }
        // region  是否显示进度条
        progressStub.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.VISIBLE : View.GONE);
        contentText.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.GONE : View.VISIBLE);
        if (contentText.getVisibility() == View.VISIBLE) {
            contentText.setText(version.infoCode);
        }
        versionTitle.setText(version.title);
        normalLine.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.GONE : View.VISIBLE);
        doubleButtonLayout.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.GONE : View.VISIBLE);
        // Cancel shows only in INIT for a non-forced update. Close hides during DOING or for a
        // forced update, so a forced update offers neither dismiss control in the dialog.
        cancelButton.setVisibility(version.isStatus(Version.DownloadStatus.INIT) && !version.isForce()
                ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(version.isStatus(Version.DownloadStatus.DOING) || version.isForce() ? View.GONE : View.VISIBLE);
        // The divider copies cancel's visibility, so the separator disappears whenever cancel
        // does.
        divider.setVisibility(cancelButton.getVisibility());
        // endregion

        sureButton.setText(sure);
        cancelButton.setText(version.cancelText);
    }

    // region 版本更新
    public void showVersion(Version version) {
        // 如果没下载完成，检查下载文件的md5
        if (version.isStatus(Version.DownloadStatus.INIT)) {
            // An APK at the download path whose md5 matches moves the version straight to DONE
            // without a new download.
            File file = new File(FileUtils.getDownloadApkPath());
            if (file.exists() && AppUtils.verifyFileMd5(file, version.md5)) {
                version.setStatus(Version.DownloadStatus.DONE);
            }
        }
        Logger.log("DONE ? " + version.isStatus(Version.DownloadStatus.DONE));
        // Assigned before refreshStatusView because every dialog method reads this.version, not
        // the parameter.
        this.version = version;

        versionLayout.setVisibility(View.VISIBLE);
        refreshStatusView();
    }

    protected ViewGroup createVersionLayout(android.os.Bundle savedInstanceState){
        // Registered here and unregistered in onDestroy; onShareSuccessEvent is the subscriber.
        EventBus.getDefault().register(this);
        // 广告+更新 的 布局层
        adLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_ad, null);
        ((ViewGroup) findViewById(android.R.id.content)).addView(adLayout);
        //R.id.ivLaunch
        launchImage = adLayout.findViewById(R.id.ivLaunch);
        // The ad layer is handed to ADActivity before the version views inside it are looked up.
        super.initAdLayout(adLayout, savedInstanceState);

        versionLayout = adLayout.findViewById(R.id.rlVersion);
        // The empty listener makes the dialog layer consume taps, so they do not reach the views
        // underneath.
        versionLayout.setOnClickListener(v -> {
        });
        versionLayout.setVisibility(View.GONE);
        //对话框 标题
        versionTitle = versionLayout.findViewById(R.id.tvTitle);
        //内容 一行字的
        normalLine = versionLayout.findViewById(R.id.lineUpdateNormal);
        //两个按钮两行
        doubleButtonLayout = versionLayout.findViewById(R.id.llDouble);
        //取消，确定 中间 一根线
        divider = versionLayout.findViewById(R.id.divider);
        //X 按钮
        closeButton = versionLayout.findViewById(R.id.ivClose);
        //取消 两行的
        cancelButton = versionLayout.findViewById(R.id.tvCancel);
        //关闭X 按钮 x
        closeButton.setOnClickListener(v -> onCloseClick(v));
        //取消按钮
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        // 确认 按钮
        sureButton = versionLayout.findViewById(R.id.tvSure);
        sureButton.setOnClickListener(v -> onSureClick(v));

        contentText = versionLayout.findViewById(R.id.tvContent);// 更新内容
        progressStub = versionLayout.findViewById(R.id.viewProgress);// 下载进度
        // Returns the whole ad layer, not only the version dialog.
        return adLayout;
    }

    public void hideLaunchImage(){
        if (launchImage != null){
            launchImage.setVisibility(View.GONE);
        }
    }

    public void onVersionDismissed(){}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    // endregion

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccessEvent(ShareSuccessEvent event) {
        // Runs on the main thread and only passes the event on to SdkEventCache.
        SdkEventCache.getInstance().saveShareSuccess(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fires on the first focus gain after each onResume. It calls dataHandle and clears the
        // flag, so later focus changes in the same resume do nothing.
        if (resumed && hasFocus) {
            AppNative.dataHandle();
            resumed = false;
        }
    }

}
