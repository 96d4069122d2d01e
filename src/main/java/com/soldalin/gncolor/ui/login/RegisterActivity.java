/*
 * Shows the account name and password created by a device registration and saves an image of them
 * to the gallery. The values arrive through createArguments and are shown in initData, with a tip
 * whose middle part is colored. Tapping the save control asks for phone-state and storage
 * permissions. When they are granted, the content layout is drawn into a bitmap, written to a new
 * photo file, passed to the media scanner, reported in a toast and recorded in SdkEventCache
 * before the screen closes. Denial closes the screen without saving.
 */
package com.soldalin.gncolor.ui.login;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovex.color.R;
import com.soldalin.gncolor.AppActivity;
import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.permission.PermissionCallback;
import com.soldalin.gncolor.permission.PermissionUtils;
import com.soldalin.gncolor.ui.base.BaseActivity;
import com.soldalin.gncolor.ui.base.LayoutStyle;
import com.soldalin.gncolor.user.SdkEventCache;
import com.soldalin.gncolor.util.BundleBuilder;
import com.soldalin.gncolor.util.FileUtils;
import com.soldalin.gncolor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Filled from the extras in onExtrasLoaded and shown as they are in initData.
     */
    String account;
    String password;

    private TextView accountText;
    private TextView passwordText;
    private TextView tipText;
    private RelativeLayout contentLayout;

    public static Bundle createArguments(String account, String password, boolean changeAccount) {
        BundleBuilder builder = BundleBuilder.withString("account", account);
        builder.putString("password", password);
        builder.putBoolean("isChangeAccount", changeAccount);
        return builder.getBundle();
    }

    @Override
    public void onExtrasLoaded(Bundle extras) {
        account = extras.getString("account");
        password = extras.getString("password");
        extras.getBoolean("isChangeAccount");
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_register, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accountText.setText(account);
        passwordText.setText(password);

        String tipOne = getResources().getString(R.string.register_tip_one);
        String tipTwo = getResources().getString(R.string.register_tip_two);
        String tipThree = getResources().getString(R.string.register_tip_three);
        // The three parts are joined so that the span bounds can be taken from their lengths.
        String tipString = tipOne + tipTwo + tipThree;

        SpannableStringBuilder builder = new SpannableStringBuilder(tipString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.C_5C91FF));
        // The span covers exactly the second part. With parts of 4, 6 and 5 characters it runs
        // from index 4 to 10, and the first and third parts keep the default color.
        builder.setSpan(colorSpan, tipOne.length(), (tipOne + tipTwo).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tipText.setText(builder);
    }

    @Override
    public void configureTitleBarStyle(LayoutStyle style) {
        super.configureTitleBarStyle(style);
        style.setMode(LayoutStyle.TitleBarMode.FULLSCREEN);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        accountText = findViewById(R.id.tvAccount);
        passwordText = findViewById(R.id.tvPassword);
        tipText = findViewById(R.id.tvTip);
        contentLayout = findViewById(R.id.rlContent);
    }

    @Override
    protected void initListeners() {
        clicksById(R.id.tvLogin)
            .subscribe(this::onSaveClick);
    }

    private void onSaveClick(Object view) throws Exception {
        // save image
        saveImage();
    }

    private void saveImage() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.READ_PHONE_STATE");
        permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        // Permissions are requested against AppActivity.current, not this activity; the callback
        // then decides between saving and closing.
        PermissionUtils.requestPermissions(AppActivity.current, permissionList, new PermissionCallback() {

            @Override
            public void onGranted() {
                final File file = new File(FileUtils.createPhotoPath());

                showLoading();
                // The bitmap comes from the layout's drawing cache, so it holds the account and
                // password as shown on screen.
                FileUtils.saveBitmap(getLayoutBitmap(contentLayout), file);
                dismissProgressDialog();

                // store image to album and notify
                MediaScannerConnection.scanFile(App.getInstance(), new String[] {file.getPath()}, new String[] {
                    "image/jpeg", "image/png", "image/jpg", "image/gif"}, null);

                ToastUtils.showToastMessage(getString(R.string.register_save_img, file.getAbsoluteFile()));
                // save register image
                SdkEventCache.getInstance().saveRegisterImg();

                finish();
            }

            @Override
            public void onDenied() {
                // On denial the screen closes and no image is saved.
                RegisterActivity.this.finish();
            }
        });
    }

    /**
     * Turns on the drawing cache with high quality the first time, then returns the cached bitmap
     * of the layout's current drawing.
     */
    private Bitmap getLayoutBitmap(RelativeLayout layout) {
        if (!layout.isDrawingCacheEnabled()) {
            layout.setDrawingCacheEnabled(true);
            layout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        }
        return layout.getDrawingCache();
    }
}
