/*
 * Shows the signed-in user's nickname and id and routes to the nickname and password screens.
 * Views are looked up in initViews and filled in initData from the UserInfoHolder cache, so the
 * lookups must come first. Tapping the nickname row starts the nickname screen for a result under
 * request code 0x10. When that screen comes back with RESULT_OK, the label is reloaded from the
 * same cache it updated. The password screen is started without waiting for a result.
 */
package com.soldalin.gncolor.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.color.R;
import com.soldalin.gncolor.model.UserInfo;
import com.soldalin.gncolor.ui.base.BaseActivity;
import com.soldalin.gncolor.ui.titlebar.DefaultTitleBar;
import com.soldalin.gncolor.ui.titlebar.TitleBarBuilder;
import com.soldalin.gncolor.user.UserInfoHolder;
import com.soldalin.gncolor.util.ActivityNavigator;

/**
 * 账号管理页
 */
public class AccountManagerActivity extends BaseActivity {

    private TextView nicknameText;
    private TextView uidText;

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_manager, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no cached user, both labels keep whatever text the layout gives them.
        UserInfo userInfo = UserInfoHolder.getInstance().getUserInfo();
        if (userInfo != null) {
            nicknameText.setText(userInfo.getNickname());
            uidText.setText(userInfo.uuid);
        }
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setProvider(DefaultTitleBar.create());
        builder.setCenterTitleRes(R.string.title_account_manager);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        nicknameText = findViewById(R.id.tvNickname);
        uidText = findViewById(R.id.tvUId);
    }

    @Override
    protected void initListeners() {
        // Each click stream is subscribed once here, and the handlers only navigate.
        clicksById(R.id.llNickname)
            .subscribe(this::onNicknameClick);

        clicksById(R.id.tvChangePwd)
            .subscribe(this::onChangePasswordClick);
    }

    private void onNicknameClick(Object o) throws Exception {
        ActivityNavigator.startActivityForResult(this, ChangeNicknameActivity.class, null, 0x10);
    }

    private void onChangePasswordClick(Object o) throws Exception {
        ActivityNavigator.startActivity(this, ChangePasswordActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a nickname screen that is backed out of returns another result
        // code and leaves the label as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x10) {
            // 重新设置昵称
            UserInfo userInfo = UserInfoHolder.getInstance().getUserInfo();
            if (userInfo != null) {
                // An empty or null nickname falls back to the fixed default name given here.
                nicknameText.setText(TextUtils.isEmpty(userInfo.nickname) ? "小画家" : userInfo.nickname);
            }
        }
    }
}
