/*
 * Lets the user edit their nickname and sends it to the server. The field is prefilled from the
 * UserInfoHolder cache. On save, the trimmed text is checked, a loading indicator is shown and the
 * update request is bound to the activity lifecycle. On success, the cached user is patched and
 * written back, a JSON copy is queued in SdkEventCache as a refresh event, and RESULT_OK is
 * returned so the calling account screen reloads its label. On failure the screen stays open and
 * shows a notice.
 */
package com.soldalin.gncolor.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovex.color.R;
import com.soldalin.gncolor.model.CocosData;
import com.soldalin.gncolor.model.Response;
import com.soldalin.gncolor.model.UserInfo;
import com.soldalin.gncolor.network.ResponseSubscriber;
import com.soldalin.gncolor.network.exception.ApiException;
import com.soldalin.gncolor.ui.base.BaseActivity;
import com.soldalin.gncolor.ui.titlebar.DefaultTitleBar;
import com.soldalin.gncolor.ui.titlebar.TitleBarBuilder;
import com.soldalin.gncolor.user.ApiRequests;
import com.soldalin.gncolor.user.SdkEventCache;
import com.soldalin.gncolor.user.UserInfoHolder;
import com.soldalin.gncolor.util.ToastUtils;
import com.soldalin.gncolor.util.ValidationUtils;

import com.google.gson.Gson;

/**
 * 修改昵称
 */
public class ChangeNicknameActivity extends BaseActivity {

    private EditText nicknameInput;
    private TextView uidText;

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_nickname, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserInfo userInfo = UserInfoHolder.getInstance().getUserInfo();
        if (userInfo != null) {
            nicknameInput.setText(userInfo.getNickname());
            uidText.setText(userInfo.uuid);
        }
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setProvider(DefaultTitleBar.create());
        builder.setCenterTitleRes(R.string.title_nickname);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        nicknameInput = findViewById(R.id.etAccount);
        uidText = findViewById(R.id.tvUId);
    }

    @Override
    protected void initListeners() {

        clicksById(R.id.tvModify)
            .subscribe(this::onSaveClick);
    }

    private void onSaveClick(Object view) throws Exception {
        // Trimming turns a name made only of spaces into an empty string before validation.
        String nickname = nicknameInput.getText().toString().trim();
        // A true result from the check ends the save, and no request is sent.
        if (ValidationUtils.validateNickname(nickname)) {
            return;
        }
        // save and update user nickname

        showLoading();
        // The request is composed with bindToLifecycle, so its subscription follows this
        // activity's lifecycle.
        ApiRequests.updateNickname(nickname)
            .compose(bindToLifecycle())
            .subscribeWith(new ResponseSubscriber<Response<Object>>() {
                @Override
                public void onSuccess(Response<Object> response) {
                    dismissProgressDialog();
                    UserInfo userInfo = UserInfoHolder.getInstance().getUserInfo();
                    if (userInfo != null) {
                        // The name captured when save was tapped is stored, not the field's
                        // current text, so edits made while the request ran are not kept.
                        userInfo.nickname = nickname;
                        UserInfoHolder.getInstance().setUserInfo(userInfo);
                    }
                    // refresh user info
                    SdkEventCache.getInstance().saveRefreshUserInfo(new CocosData(new Gson().toJson(userInfo)));
                    // RESULT_OK is set before finish so that AccountManagerActivity sees it under
                    // its 0x10 request code and refreshes.
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(ApiException e) {
                    dismissProgressDialog();
                    // The typed name stays in the field, so the user can retry after the notice.
                    ToastUtils.showNoticeMessage(e);
                }
            });
    }
}
