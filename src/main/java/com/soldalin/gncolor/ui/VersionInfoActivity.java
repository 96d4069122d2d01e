/*
 * Builds a build-information page. initViews binds the text view, and initData composes a
 * multi-line report and sets it on that view, so initData needs initViews to have run first. The
 * report covers publish readiness, fixed environment labels, build time, package version and
 * channel, and device fields. canPublish decides readiness from whether the application is
 * debuggable and stores the reason in logMessage, which initData appends at the end. Any exception
 * while the report is built is printed and leaves the text unset.
 */
package com.soldalin.gncolor.ui;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.color.R;
import com.soldalin.gncolor.util.AppUtils;
import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.ui.titlebar.DefaultTitleBar;
import com.soldalin.gncolor.ui.titlebar.TitleBarBuilder;
import com.soldalin.gncolor.ui.base.BaseActivity;

public class VersionInfoActivity extends BaseActivity {
    /**
     * Holds the reason only when canPublish returns false; otherwise it stays null.
     */
    private String logMessage;
    private TextView infoTextView;


    /**
     * A debuggable application makes this return false and store the development-build line; any
     * other build returns true and leaves logMessage alone.
     */
    private boolean canPublish() {
        boolean canPublish = true;
        StringBuilder sb = new StringBuilder();
        //是否调试
        boolean isDebug = AppUtils.isDebuggable(getApplication());
        if (isDebug) {
            sb.append("发布配置: 当前为开发包\n");
            canPublish = false;
        }

        if (!canPublish) {
            logMessage = sb.toString();
        }
        return canPublish;
    }

    @Override
    protected View createContentView(final ViewGroup parent, final LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_version_info, parent, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            final StringBuilder sb = new StringBuilder();
            //是否能上线
            boolean canPublish = canPublish();
            // Example: a debuggable build shows 不可上线 here and later adds the LOG section.
            sb.append(String.format("[可否上线] %s \n", canPublish ? "可上线" : "不可上线"));
            //接口环境
            sb.append(String.format("[接口环境] %s \n", "正式环境"));
            //跳色环境
            sb.append(String.format("[自动跳色] %s \n", "手动跳色"));
            //打包时间
            sb.append(String.format("[发布时间] %s \n", AppUtils.getBuildTime()));
            //市场版本
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // getPackageInfo throws NameNotFoundException for an unknown package; the catch below
            // handles it, and the rest of the report is then never set.
            if (packageInfo != null) {
                sb.append(String.format("[市场版本号] %s \n", packageInfo.versionCode));
                sb.append(String.format("[市场版本名] %s \n", packageInfo.versionName));
            }
            //市场渠道
            sb.append(String.format("[市场渠道] %s \n", App.channel));
            //分割符号
            sb.append("--------------------------------------------\n");
            sb.append(String.format("[API] %s\n", 5));
            //手机系统版本信息
            sb.append(String.format("[PHONE_SDK_SYS] %1s, %2s \n", Build.VERSION.SDK_INT, Build.VERSION.RELEASE));
            //手机制造商信息
            sb.append(String.format("[PHONE_MANUFACTURER] %s \n", Build.MANUFACTURER));
            //手机当前型号
            sb.append(String.format("[PHONE_MODEL] %s \n", Build.MODEL));
            //手机硬件信息
            sb.append(String.format("[PHONE_HARDWARE] %s \n", Build.HARDWARE));
            //debug&log&test
            sb.append(String.format("[DEBUG & LOG & TEST] %1s,%2s,%3s \n", false, false, false));
            //APK_RELEASE
            sb.append(String.format("[APK_RELEASE] %s \n", !AppUtils.isDebuggable(getApplication())));
            //打印错误消息
            if (!canPublish && !TextUtils.isEmpty(logMessage)) {
                // The LOG section appears only when publishing is blocked and a reason was stored,
                // which is the case for debuggable builds.
                sb.append("--------------------------------------------\n");
                sb.append("[LOG]: \n");
                sb.append(logMessage + "\n");
            }
            //设置于控件
           infoTextView.setText(sb.toString());
        } catch (Exception e) {
            // The stack trace is the only trace of a failure; the text view keeps whatever it
            // showed before.
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setProvider(DefaultTitleBar.create());
        builder.setCenterTitle("版本信息");
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
         // Binds the view that initData writes the report into.
         infoTextView = findViewById(R.id.tvContent);
    }
}
