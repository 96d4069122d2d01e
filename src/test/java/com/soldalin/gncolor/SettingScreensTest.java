/*
 * Drives the Settings screen and the screens it opens, starting each flow with the game's
 * "setting" call. Each step taps, types or goes back through GameHost, then asserts which activity
 * is on top and what its views show. The logged-in cases first register an account directly
 * through ApiClient, then hand its data to the app with refreshUserInfo, the same call the game
 * makes. Setup clears the cached user, the cached SDK events and the static accountRegister flag,
 * so the visibility checks depend only on what each test sets up.
 */
package com.soldalin.gncolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrovex.color.R;
import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.example.GameHost;
import com.soldalin.gncolor.model.Response;
import com.soldalin.gncolor.network.ApiClient;
import com.soldalin.gncolor.ui.VersionInfoActivity;
import com.soldalin.gncolor.ui.login.AccountManagerActivity;
import com.soldalin.gncolor.ui.login.ChangeNicknameActivity;
import com.soldalin.gncolor.ui.login.ChangePasswordActivity;
import com.soldalin.gncolor.ui.login.LoginAccountActivity;
import com.soldalin.gncolor.ui.login.LoginActivity;
import com.soldalin.gncolor.ui.web.WebActivity;
import com.soldalin.gncolor.user.SdkEventCache;
import com.soldalin.gncolor.user.UserInfoHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Settings screen and what it opens, from the game's call setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private GameHost host;

    @Before
    public void start() throws Exception {
        // These singletons and the static flag persist from one test to the next, so they are
        // reset before the host starts; otherwise a user left over from an earlier test would
        // change which account entries the screens show.
        UserInfoHolder.getInstance().setUserInfo(null);
        SdkEventCache.getInstance().getCache().clear();
        AppNative.accountRegister = false;
        host = new GameHost(System.out).start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Reads the current screen's view by its id name; the cast throws if that view is not a
     * TextView.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** An account registered on the server and handed to the app by the game (refreshUserInfo); returns its data. */
    private JsonObject loggedInUser() throws Exception {
        // blockingFirst waits for the first response. Gson then turns answer.data into a
        // JsonObject, so the test can read its uuid, account and password and pass the same JSON
        // the game would send.
        Response<Object> answer = ApiClient.getService().accountRegister("imei-1").blockingFirst();
        JsonObject user = new Gson().toJsonTree(answer.data).getAsJsonObject();
        host.call("refreshUserInfo", user.toString());
        return user;
    }

    /** Version text, three taps → Version info; the three web pages. */
    @Test
    public void settingsShowVersionInfoAndWebPages() throws Exception {
        host.call("setting", "");
        assertTrue(host.top() instanceof SettingActivity);
        // The version label is expected to be the app name, then " v", then the version name.
        assertEquals(App.getInstance().getString(R.string.app_name) + " v1.0.0", text("tvVersion"));
        // Two taps leave SettingActivity on top and the third opens VersionInfoActivity, so the
        // tap count is checked just below the threshold and at it.
        host.tap("tvVersion");
        host.tap("tvVersion");
        assertTrue(host.top() instanceof SettingActivity);
        host.tap("tvVersion");
        assertTrue(host.top() instanceof VersionInfoActivity);
        String report = text("tvContent");
        // The report must contain the readiness line, version code 1 followed by a space and a
        // newline, version name 1.0.0, the channel from App.channel and SDK level 35.
        assertTrue(report, report.contains("[可否上线] 可上线") && report.contains("[市场版本号] 1 \n")
                && report.contains("[市场版本名] 1.0.0") && report.contains("[市场渠道] " + App.channel)
                && report.contains("[PHONE_SDK_SYS] 35"));
        host.back();

        // Each pair is a Settings row id and the file name its WebView's URL must end with, under
        // /color_common/.
        String[][] pages = {{"tvPermission", "tuse.html"}, {"tvPrivacy", "auth.html"}, {"tvAboutUs", "user.html"}};
        for (String[] page : pages) {
            host.tap(page[0]);
            assertTrue(host.top() instanceof WebActivity);
            WebView web = findWebView(host.top().getWindow().getDecorView());
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/color_common/" + page[1]));
            // Going back after each page returns to Settings, so the next row tap lands there; the
            // check after the loop confirms it.
            host.back();
        }
        assertTrue(host.top() instanceof SettingActivity);
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree has
     * none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Account manager shows nickname and uid; nickname and password changes reach the server. */
    @Test
    public void accountManagerChangesNicknameAndPassword() throws Exception {
        JsonObject user = loggedInUser();
        host.call("setting", "");
        host.tap("tvAccount");
        assertTrue(host.top() instanceof AccountManagerActivity);
        // A freshly registered account is expected to show the default account name, and its uuid
        // as the uid.
        assertEquals(App.getInstance().getString(R.string.account_name_default), text("tvNickname"));
        assertEquals(user.get("uuid").getAsString(), text("tvUId"));

        host.tap("llNickname");
        assertTrue(host.top() instanceof ChangeNicknameActivity);
        // A 17-character name is refused with the length toast. " Ann " is accepted and appears as
        // "Ann" in the view, in the cached user and in the cached refresh-user event, so the input
        // is trimmed before it is saved.
        host.type("etAccount", "12345678901234567");
        host.tap("tvModify");
        assertEquals(App.getInstance().getString(R.string.error_nickname_length), host.lastToast());
        host.type("etAccount", " Ann ");
        host.tap("tvModify");
        assertTrue(host.top() instanceof AccountManagerActivity);
        assertEquals("Ann", text("tvNickname"));
        assertEquals("Ann", UserInfoHolder.getInstance().getUserInfo().nickname);
        assertTrue(SdkEventCache.getInstance().getCache().get(SdkEventCache.TYPE_REFRESH_USER_INFO).contains("Ann"));

        host.tap("tvChangePwd");
        assertTrue(host.top() instanceof ChangePasswordActivity);
        host.type("etPassword", "secret1");
        // A mismatched confirmation gives the repeat-error toast and stays on the screen; once it
        // matches, the screen closes back to the account manager.
        host.type("etConfirmPwd", "secret2");
        host.tap("tvModify");
        assertEquals(App.getInstance().getString(R.string.error_password_repeat), host.lastToast());
        host.type("etConfirmPwd", "secret1");
        host.tap("tvModify");
        assertTrue(host.top() instanceof AccountManagerActivity);
        assertEquals("password changed", host.lastToast());
        String account = user.get("account").getAsString();
        // Shows the new password reached the server: logging in with it returns code 200.
        assertEquals(200, ApiClient.getService().login(account, "secret1", null, 2).blockingFirst().code);
    }

    /** Change account → Login → account login; settings close when Login returns OK. */
    @Test
    public void changeAccountLoginClosesSettings() throws Exception {
        JsonObject user = loggedInUser();
        host.call("setting", "");
        host.tap("tvChange");
        assertTrue(host.top() instanceof LoginActivity);
        // The agreement box is ticked before the account-login entry is tapped.
        host.tap("cbAgreement");
        host.tap("tvAccount");
        assertTrue(host.top() instanceof LoginAccountActivity);
        host.type("etAccount", user.get("account").getAsString());
        host.type("etPassword", user.get("password").getAsString());
        host.tap("tvLogin");
        // After a successful login, the login screens and Settings are all gone, and the game is
        // told through changeUserNativeCallback.
        assertTrue(host.top() instanceof AppActivity);
        String script = host.lastScript();
        assertTrue(script, script.startsWith("window.AppNative.changeUserNativeCallback("));
    }

    /** Visibility: visitors get no account entries in settings; the Login register entry follows accountRegister once a user is cached. */
    @Test
    public void visitorAndRegisterEntryVisibility() throws Exception {
        // With no cached user, the account row and the register entry are visible even though
        // accountRegister is false.
        host.call("setting", "");
        assertEquals(View.VISIBLE, host.find("tvAccount").getVisibility());
        host.back();
        host.call("loginNative", "");
        assertEquals(View.VISIBLE, host.find("tvRegister").getVisibility());
        host.back();

        // A visitor user hides the account row, the change-account row, the register entry and its
        // divider view.
        host.call("refreshUserInfo", "{\"uuid\":\"7\",\"visitor\":1}");
        host.call("setting", "");
        assertEquals(View.GONE, host.find("tvAccount").getVisibility());
        assertEquals(View.GONE, host.find("tvChange").getVisibility());
        host.back();
        host.call("loginNative", "");
        assertEquals(View.GONE, host.find("tvRegister").getVisibility());
        assertEquals(View.GONE, host.find("vRegister").getVisibility());
        host.back();

        // A non-visitor user, together with account_register true from adConfig, shows the account
        // row and the register entry again.
        host.call("refreshUserInfo", "{\"uuid\":\"7\",\"visitor\":0}");
        host.call("adConfig", "{\"account_register\":true}");
        host.call("setting", "");
        assertEquals(View.VISIBLE, host.find("tvAccount").getVisibility());
        host.back();
        host.call("loginNative", "");
        assertEquals(View.VISIBLE, host.find("tvRegister").getVisibility());
    }
}
