/*
 * Entry screen for signing in or switching account. It offers an account-and-password path, a
 * one-tap device registration, and a token login delivered over EventBus. The account and register
 * actions first require the agreement box to be ticked; otherwise a confirmation dialog is shown
 * and the tap is dropped. Each successful path stores the serialized response in SdkEventCache as
 * a login or change event, chosen by changeAccount, and then closes. finish is overridden to
 * return RESULT_OK, so the opener gets the same result from the close button as from a login.
 */
package com.soldalin.gncolor.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.norrovex.color.R;
import com.soldalin.gncolor.AppNative;
import com.soldalin.gncolor.model.CocosData;
import com.soldalin.gncolor.model.Response;
import com.soldalin.gncolor.model.WebData;
import com.soldalin.gncolor.model.event.LoginEvent;
import com.soldalin.gncolor.network.ResponseSubscriber;
import com.soldalin.gncolor.network.exception.ApiException;
import com.soldalin.gncolor.ui.base.BaseActivity;
import com.soldalin.gncolor.ui.base.LayoutStyle;
import com.soldalin.gncolor.ui.dialog.DialogBuilder;
import com.soldalin.gncolor.ui.web.WebActivity;
import com.soldalin.gncolor.user.ApiRequests;
import com.soldalin.gncolor.user.SdkEventCache;
import com.soldalin.gncolor.user.UserInfoHolder;
import com.soldalin.gncolor.util.ActivityNavigator;
import com.soldalin.gncolor.util.BundleBuilder;
import com.soldalin.gncolor.util.ToastUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录切换账号or登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code for LoginAccountActivity; onActivityResult matches it to close this screen once
     * that login succeeds.
     */
    private static int REQUEST_LOGIN_ACCOUNT = 0x101;

    private CheckBox agreementCheckBox;
    private TextView registerText;
    private View registerView;

    /**
     * Read from the extras. It is forwarded to each request and to LoginAccountActivity, and it
     * picks the SdkEventCache event.
     */
    boolean changeAccount;

    public static Bundle createArguments(boolean changeAccount) {
        return BundleBuilder.withBoolean("isChangeAccount", changeAccount).getBundle();
    }

    @Override
    public void onExtrasLoaded(Bundle extras) {
        changeAccount = extras.getBoolean("isChangeAccount");
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        // Registered here and unregistered in onDestroy; the two stay paired so events stop
        // reaching this screen once it is destroyed.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_login, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The register entry follows the AppNative.accountRegister flag only when a user is
        // already cached. Otherwise the layout's own visibility is left as it is.
        if (UserInfoHolder.getInstance().getUserInfo() != null) {
            registerText.setVisibility(AppNative.accountRegister ? View.VISIBLE : View.GONE);
            registerView.setVisibility(AppNative.accountRegister ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void configureTitleBarStyle(LayoutStyle style) {
        super.configureTitleBarStyle(style);
        style.setMode(LayoutStyle.TitleBarMode.FULLSCREEN);
        style.setTitleBarColor(R.color.transparent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        agreementCheckBox = findViewById(R.id.cbAgreement);
        registerText = findViewById(R.id.tvRegister);
        registerView = findViewById(R.id.vRegister);
    }

    @Override
    protected void initListeners() {

        clicksById(R.id.ivClose)
            .subscribe(this::onCloseClick);

        // this entry currently does nothing when clicked
        clicksById(R.id.vLoginWx)
            .subscribe(o -> {
            });
        clicksById(R.id.tvAccount)
            .subscribe(this::onAccountClick);
        clicks(registerText)
            .subscribe(this::onRegisterClick);
        clicksById(R.id.tvAgreement)
            .subscribe(this::onAgreementClick);
    }

    private void onRegisterClick(Object o) throws Exception {
        // checkAgreement returns true when it has shown the dialog, which ends this tap; the user
        // has to tap again after agreeing.
        if (checkAgreement()) {
            return;
        }
        requestRegister();
    }

    private void onAgreementClick(Object o) throws Exception {
        ActivityNavigator.startActivityWithBundle(this, WebActivity.class,
            WebActivity.createArguments(WebData.newInstance("https://api.coloring.example/hwgame3/Public/color_common/tuse.html")));
    }

    private void requestRegister() {
        showLoading();
        ApiRequests.registerDevice(changeAccount)
            .compose(bindToLifecycle())
            .subscribeWith(new ResponseSubscriber<Response<Object>>() {
                @Override
                public void onSuccess(Response<Object> response) {
                    dismissProgressDialog();
                    // Everything after dismissing the indicator sits in a try block. A failed cast
                    // or lookup is printed, and the screen stays open.
                    try {
                        CocosData cocosData = new CocosData(new Gson().toJson(response));
                        if (changeAccount) {
                            SdkEventCache.getInstance().saveChangeUserInfo(cocosData);
                        } else {
                            SdkEventCache.getInstance().saveLoginUserInfo(cocosData);
                        }

                        // Gson turns an Object-typed data field into a LinkedTreeMap, which is why
                        // that cast is used; the account and password keys are read from it.
                        String account = (String) ((LinkedTreeMap) response.data).get("account");
                        String pwd = (String) ((LinkedTreeMap) response.data).get("password");
                        // Only when both values are non-empty does the flow move to
                        // RegisterActivity to show them and close this screen. Otherwise it stays
                        // open, even though the event above has already been saved.
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                            ActivityNavigator.startActivityWithBundle(LoginActivity.this, RegisterActivity.class,
                                RegisterActivity.createArguments(account, pwd, changeAccount));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ApiException e) {
                    dismissProgressDialog();
                    ToastUtils.showNoticeMessage(e);
                }
            });
    }

    /**
     * Returns true after showing a yes/no dialog when the agreement is not ticked, and returns
     * false with no dialog when it is.
     */
    private boolean checkAgreement() {
        if (!agreementCheckBox.isChecked()) {
            DialogBuilder builder = DialogBuilder.create(this);
            builder.setMessage(R.string.dialog_check_agreement);
            builder.setNegativeButton(R.string.dialog_no);
            builder.setPositiveButton(R.string.dialog_yes);
            // The yes button only ticks the box; it does not resume the action that brought up the
            // dialog.
            builder.setPositiveClickListener(view -> onAgreeCheckClick(view));
            builder.show();
            return true;
        }
        return false;
    }

    private void onAgreeCheckClick(View view) {
        agreementCheckBox.setChecked(true);
    }

    private void onCloseClick(Object o) throws Exception {
        finish();
    }

    private void onAccountClick(Object view) throws Exception {
        if (checkAgreement()) {
            return;
        }
        // Started for a result so that onActivityResult can close this screen when the account
        // login succeeds.
        ActivityNavigator.startActivityForResult(this, LoginAccountActivity.class,
            LoginAccountActivity.createArguments(changeAccount), REQUEST_LOGIN_ACCOUNT);
    }

    @Override
    public void finish() {
        // The close button and each success path leave through here, so each of them reports
        // RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login screen that is backed out of returns another result, so this screen stays open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN_ACCOUNT) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Events whose isLoginSuccess is false are ignored; a successful one carries the token
        // used for the server login.
        if (event.isLoginSuccess) {
            showLoading();
            ApiRequests.loginWithToken(event.mParams.getToken(), changeAccount)
                .compose(bindToLifecycle())
                .subscribeWith(new ResponseSubscriber<Response<Object>>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        dismissProgressDialog();

                        // save user info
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
                        ToastUtils.showNoticeMessage(e);
                    }
                });
        }
    }
}
