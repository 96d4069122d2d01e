/*
 * Signs in with an account name and password, either as a first login or as a switch to another
 * account. The mode arrives in the extras built by createArguments and is held in changeAccount.
 * After both inputs pass validation, the login request runs behind a loading indicator. On
 * success, the whole response is turned into JSON and stored in SdkEventCache as a login or change
 * event, chosen by the mode. RESULT_OK is then returned so the opener can react.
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

import com.norrovex.color.R;
import com.soldalin.gncolor.model.CocosData;
import com.soldalin.gncolor.model.Response;
import com.soldalin.gncolor.network.ResponseSubscriber;
import com.soldalin.gncolor.network.exception.ApiException;
import com.soldalin.gncolor.ui.base.BaseActivity;
import com.soldalin.gncolor.ui.base.LayoutStyle;
import com.soldalin.gncolor.user.ApiRequests;
import com.soldalin.gncolor.user.SdkEventCache;
import com.soldalin.gncolor.util.BundleBuilder;
import com.soldalin.gncolor.util.ToastUtils;
import com.soldalin.gncolor.util.ValidationUtils;

import com.google.gson.Gson;

/**
 * 账号登录or切换账号
 */
public class LoginAccountActivity extends BaseActivity {

    private EditText accountInput;
    private EditText passwordInput;

    /**
     * False unless the extras carried isChangeAccount set to true. It is sent with the request and
     * also picks which SdkEventCache event is saved.
     */
    boolean changeAccount;

    public static Bundle createArguments(boolean changeAccount) {
        // The key must match the one read in onExtrasLoaded.
        return BundleBuilder.withBoolean("isChangeAccount", changeAccount).getBundle();
    }

    @Override
    public void onExtrasLoaded(Bundle extras) {
        changeAccount = extras.getBoolean("isChangeAccount");
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_login_account, container, false);
    }

    @Override
    public void configureTitleBarStyle(LayoutStyle style) {
        super.configureTitleBarStyle(style);
        // Full-screen mode is used; the ivBack view handles going back.
        style.setMode(LayoutStyle.TitleBarMode.FULLSCREEN);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        accountInput = findViewById(R.id.etAccount);
        passwordInput = findViewById(R.id.etPassword);
    }

    @Override
    protected void initListeners() {

        clicksById(R.id.ivBack)
            .subscribe(this::onBackClick);

        CheckBox passwordBox = findViewById(R.id.cbViewPsd);
        passwordBox.setOnCheckedChangeListener(this::togglePasswordVisibility);

        clicksById(R.id.tvLogin)
            .subscribe(this::onLoginClick);
    }

    private void onBackClick(Object view) throws Exception {
        finish();
    }

    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text and unchecked masks it; the text class bits
        // stay set either way.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ?
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        passwordInput.setCursorVisible(true); // 显示光标
        passwordInput.setSelection(passwordInput.length()); // 重置光标
    }

    private void onLoginClick(Object o) throws Exception {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // validate
        if (ValidationUtils.validateAccount(account)) return;
        if (ValidationUtils.validatePassword(password)) return;

        // login
        login(account, password);
    }

    private void login(String account, String password) {
        showLoading();
        // changeAccount is sent with the credentials and is also used below to choose the event.
        ApiRequests.loginWithAccount(account, password, changeAccount)
            .compose(bindToLifecycle())
            .subscribeWith(new ResponseSubscriber<Response<Object>>() {
                @Override
                public void onSuccess(Response<Object> response) {
                    dismissProgressDialog();
                    // Set before finish so that an opener waiting for a result, such as
                    // LoginActivity, sees RESULT_OK.
                    setResult(RESULT_OK);
                    // The full response is serialized, not only its data field.
                    CocosData cocosData = new CocosData(new Gson().toJson(response));
                    if (changeAccount) {
                        SdkEventCache.getInstance().saveChangeUserInfo(cocosData);
                    } else {
                        SdkEventCache.getInstance().saveLoginUserInfo(cocosData);
                    }
                    finish();
                }

                @Override
                public void onFailure(ApiException e) {
                    dismissProgressDialog();
                    // Both inputs stay filled after a failure, so the user can correct them and
                    // retry.
                    ToastUtils.showNoticeMessage(e);
                }
            });
    }
}
