/*
 * Settings screen built on BaseActivity's hooks. createContentView inflates the layout, initViews
 * looks up the version and account views, initData fills the version label and hides the account
 * rows for visitors, and initListeners wires each row to its screen. initData needs the views from
 * initViews. The account row opens AccountManagerActivity, the permission, privacy and about rows
 * open fixed WebActivity pages, and the change-account row opens LoginActivity for a result. A
 * successful login closes this screen, and three taps on the version label open
 * VersionInfoActivity.
 */
package com.soldalin.gncolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.color.R;
import com.soldalin.gncolor.util.ActivityNavigator;
import com.soldalin.gncolor.util.AppUtils;
import com.soldalin.gncolor.model.UserInfo;
import com.soldalin.gncolor.model.WebData;
import com.soldalin.gncolor.ui.VersionInfoActivity;
import com.soldalin.gncolor.ui.titlebar.DefaultTitleBar;
import com.soldalin.gncolor.ui.titlebar.TitleBarBuilder;
import com.soldalin.gncolor.ui.base.BaseActivity;
import com.soldalin.gncolor.ui.login.AccountManagerActivity;
import com.soldalin.gncolor.ui.login.LoginActivity;
import com.soldalin.gncolor.ui.web.WebActivity;
import com.soldalin.gncolor.user.UserInfoHolder;

public class SettingActivity extends BaseActivity {
    /**
     * 1<<8 is 256; onActivityResult uses it to pick out the login result.
     */
    private static int LOGIN_REQUEST_CODE = 1<<8;
    private TextView versionText;
    private int clickCount = 0;
    private TextView accountText;
    private TextView changeAccountText;

    private void onLoginClick(Object v) throws Exception {
        // The request code lets onActivityResult close this screen after a successful login.
        ActivityNavigator.startActivityForResult(this, LoginActivity.class, LoginActivity.createArguments(true),
                LOGIN_REQUEST_CODE);
    }

    private void onVersionClick(View v) {
        countVersionClick();
    }
    /**
     * Each tap increments clickCount; the third tap reaches 3, resets it to 0 and opens
     * VersionInfoActivity. The count is reset only there, so taps spread out over time still add
     * up.
     */
    private void countVersionClick() {
        // 连续点击3次打开版本信息
        if (++clickCount < 3) {
            return;
        }
        clickCount = 0;
        ActivityNavigator.startActivity(this, VersionInfoActivity.class);
    }

    private void onAccountClick(Object v) throws Exception {
        ActivityNavigator.startActivity(this, AccountManagerActivity.class);
    }

    private void onPermissionClick(Object v) throws Exception {
        // Each web row passes its page address through WebData into WebActivity's arguments.
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class, WebActivity.createArguments(WebData.newInstance("https://api.vendor.example/hwgame3/Public/color_common/tuse.html")));
    }

    private void onPrivacyClick(Object v) throws Exception {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class, WebActivity.createArguments(WebData.newInstance("https://api.vendor.example/hwgame3/Public/color_common/auth.html")));
    }

    private void onAboutClick(Object v) throws Exception {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class, WebActivity.createArguments(WebData.newInstance("https://api.vendor.example/hwgame3/Public/color_common/user.html")));
    }

    @Override
    protected View createContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_setting, root, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The label is the app name, then " v", then the version name. versionText comes from
        // initViews, so that hook must have run first.
        versionText.setText(getString(R.string.app_name) + " v" + AppUtils.getVersionName());
        UserInfo userInfo = UserInfoHolder.getInstance().getUserInfo();
        // A null user leaves both account rows visible; only a visitor hides them.
        if (userInfo != null && userInfo.isVisitor()) {
            accountText.setVisibility(View.GONE);
            changeAccountText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setProvider(DefaultTitleBar.create());
        builder.setCenterTitleRes(R.string.title_setting);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        versionText = findViewById(R.id.tvVersion);
        accountText = findViewById(R.id.tvAccount);
        changeAccountText = findViewById(R.id.tvChange);
    }

    @Override
    protected void initListeners() {
        // The row handlers take Object and declare Exception to fit subscribe, while the version
        // label uses a plain OnClickListener.
        clicks(accountText).subscribe(v -> onAccountClick(v));
        clicksById(R.id.tvPermission).subscribe(v -> onPermissionClick(v));
        clicksById(R.id.tvPrivacy).subscribe(v -> onPrivacyClick(v));
        clicksById(R.id.tvAboutUs).subscribe(v -> onAboutClick(v));
        clicks(changeAccountText).subscribe(v -> onLoginClick(v));
        versionText.setOnClickListener(v -> onVersionClick(v));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings closes only when both the result code and the login request code match.
        if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_REQUEST_CODE){
            finish();
        }
    }
}
