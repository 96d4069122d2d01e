/*
 * Lets the user set a new password and shows their id from the UserInfoHolder cache. Each of the
 * two password fields has its own check box that switches it between masked and plain text. On
 * save, both trimmed entries are validated in turn: first the password by itself, then the pair
 * against each other. Only the first value is sent in the request. Success shows the server's
 * message and closes the screen; failure shows a notice and keeps it open.
 */
package com.soldalin.gncolor.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovex.color.R;
import com.soldalin.gncolor.model.Response;
import com.soldalin.gncolor.model.UserInfo;
import com.soldalin.gncolor.network.ResponseSubscriber;
import com.soldalin.gncolor.network.exception.ApiException;
import com.soldalin.gncolor.ui.base.BaseActivity;
import com.soldalin.gncolor.ui.titlebar.DefaultTitleBar;
import com.soldalin.gncolor.ui.titlebar.TitleBarBuilder;
import com.soldalin.gncolor.user.ApiRequests;
import com.soldalin.gncolor.user.UserInfoHolder;
import com.soldalin.gncolor.util.ToastUtils;
import com.soldalin.gncolor.util.ValidationUtils;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView uidText;

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_password, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserInfo userInfo = UserInfoHolder.getInstance().getUserInfo();
        if (userInfo != null) {
            uidText.setText(userInfo.uuid);
        }
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setProvider(DefaultTitleBar.create());
        builder.setCenterTitleRes(R.string.title_password);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        passwordInput = findViewById(R.id.etPassword);
        confirmPasswordInput = findViewById(R.id.etConfirmPwd);
        uidText = findViewById(R.id.tvUId);
    }

    @Override
    protected void initListeners() {

        CheckBox passwordBox = findViewById(R.id.cbPwd);
        // The listener is set directly rather than through a click stream because it needs the
        // checked state.
        passwordBox.setOnCheckedChangeListener(this::togglePasswordVisibility);

        CheckBox confirmPasswordBox = findViewById(R.id.cbConfirmPwd);
        confirmPasswordBox.setOnCheckedChangeListener(this::toggleConfirmPasswordVisibility);

        clicksById(R.id.tvModify)
            .subscribe(this::onSaveClick);
    }


    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {

        // The text class bits stay set and only the variation changes. Checked gives
        // VISIBLE_PASSWORD and unchecked gives PASSWORD, so each tap on the box flips the field
        // between plain and masked.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ?
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        passwordInput.setCursorVisible(true);// 显示光标
        // The cursor is placed after the last character; for text of length 8 the selection
        // becomes 8.
        passwordInput.setSelection(passwordInput.length()); // 重置光标
    }

    /**
     * Same switch as togglePasswordVisibility, but on the confirmation field and driven by its own
     * box, so each field can be shown independently.
     */
    private void toggleConfirmPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ?
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        confirmPasswordInput.setCursorVisible(true);// 显示光标
        confirmPasswordInput.setSelection(confirmPasswordInput.length()); // 重置光标
    }

    private void onSaveClick(Object view) throws Exception {
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        // The checks run in order and a true result from either one stops the save, so the pair is
        // only compared once the first password has passed.
        if (ValidationUtils.validatePassword(password)) {
            return;
        }
        if (ValidationUtils.validateRepeatPassword(password, confirmPassword)) {
            return;
        }
        // save new password

        showLoading();
        ApiRequests.updatePassword(password)
            .compose(bindToLifecycle())
            .subscribeWith(new ResponseSubscriber<Response<Object>>() {
                @Override
                public void onSuccess(Response<Object> response) {
                    dismissProgressDialog();
                    // The toast text comes from the server's response message.
                    ToastUtils.showToastMessage(response.msg);
                    finish();
                }

                @Override
                public void onFailure(ApiException e) {
                    dismissProgressDialog();
                    ToastUtils.showNoticeMessage(e);
                }
            });
    }
}
