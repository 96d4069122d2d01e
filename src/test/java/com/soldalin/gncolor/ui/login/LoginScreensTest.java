/*
 * Covers the login screens that loginNative opens from the game. The tests drive register, account
 * login, third-party login and change-account flows through taps, typing and permission answers.
 * After each flow they read what was cached in SdkEventCache slots and what script and dialogs
 * reached the game on its return. The cache is a shared singleton, so it is emptied before each
 * host starts, and register helpers clear it again. Account login needs an account made first
 * through the Register screen.
 */
package com.soldalin.gncolor.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrovex.color.R;
import com.soldalin.gncolor.AppActivity;
import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.example.GameHost;
import com.soldalin.gncolor.model.CocosData;
import com.soldalin.gncolor.model.ResultParams;
import com.soldalin.gncolor.model.event.LoginEvent;
import com.soldalin.gncolor.ui.web.WebActivity;
import com.soldalin.gncolor.user.SdkEventCache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

/** The Login, Register and Account-login screens, opened by loginNative. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private GameHost host;

    @Before
    public void start() throws Exception {
        // Emptied before the host starts, so entries left by an earlier test cannot be replayed
        // into this one.
        SdkEventCache.getInstance().getCache().clear();
        host = new GameHost(System.out).start();
    }

    @After
    public void stop() {
        host.stop();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Resolves a string resource through the app, so expected texts follow the app's resources.
     */
    private static String string(int res) {
        return App.getInstance().getString(res);
    }

    /** The user data the login slot holds (the server's answer, as the game gets it). */
    private static JsonObject slotUser(String type) {
        // The cached value is CocosData JSON whose userInfo field is itself a JSON string; the
        // user sits under its "data" object.
        CocosData data = new Gson().fromJson(SdkEventCache.getInstance().getCache().get(type), CocosData.class);
        return JsonParser.parseString(data.userInfo).getAsJsonObject().getAsJsonObject("data");
    }

    /** Agreement dialog, register, the Register screen, save picture allowed; agreement page; close. */
    @Test
    public void registerShowsCredentialsAndSavesPicture() throws Exception {
        host.call("loginNative", "");
        assertTrue(host.top() instanceof LoginActivity);
        host.tap("tvRegister");
        // Dialogs are recorded as the message, then each button, joined by " | " with a trailing "
        // |". Here the agreement prompt with No and Yes opens, and the Login screen stays on top.
        assertEquals(string(R.string.dialog_check_agreement) + " | " + string(R.string.dialog_no) + " | "
                + string(R.string.dialog_yes) + " |", host.dialogs().get(host.dialogs().size() - 1));
        assertTrue(host.top() instanceof LoginActivity);
        // Accepting the prompt ticks the agreement box, so the next register tap goes straight
        // through.
        host.tap("tvSure");
        assertTrue(((CheckBox) host.find("cbAgreement")).isChecked());

        host.tap("tvAgreement");
        // The agreement link opens a WebActivity; back returns to Login.
        assertTrue(host.top() instanceof WebActivity);
        host.back();

        host.tap("tvRegister");
        assertTrue(host.top() instanceof RegisterActivity);
        // The first account in a fresh run is cm100001, with an 8-character password.
        assertEquals("cm100001", text("tvAccount"));
        assertEquals(8, text("tvPassword").length());
        Spanned tip = (Spanned) ((TextView) host.find("tvTip")).getText();
        ForegroundColorSpan span = tip.getSpans(0, tip.length(), ForegroundColorSpan.class)[0];
        String one = string(R.string.register_tip_one);
        assertEquals(one.length(), tip.getSpanStart(span));
        // The colored span covers exactly the second tip string. For example, if tip one has 10
        // chars and tip two has 6, the span runs from 10 to 16.
        assertEquals((one + string(R.string.register_tip_two)).length(), tip.getSpanEnd(span));
        // Registering already fills the login slot before the user taps login.
        assertEquals("cm100001", slotUser(SdkEventCache.TYPE_LOGIN_USER_INFO).get("account").getAsString());

        host.tap("tvLogin");
        // Granting the permission saves the credentials picture and returns to the game.
        host.answerPermissions(true);
        assertTrue(host.top() instanceof AppActivity);
        String saved = host.lastToast();
        // The toast text carries the saved path, taken from its first '/'.
        File picture = new File(saved.substring(saved.indexOf('/')));
        assertTrue(saved, picture.length() > 0);
        // back on the game, its focus replays the cache: login result, then the register-image dialog
        assertTrue(host.lastScript().startsWith("window.AppNative.loginNativeCallback(true,"));
        assertEquals(string(R.string.dialog_save_account) + " | " + string(R.string.dialog_know) + " |",
                host.dialogs().get(host.dialogs().size() - 1));
        // The replay empties the cache.
        assertTrue(SdkEventCache.getInstance().getCache().isEmpty());

        host.call("loginNative", "");
        // The close icon leaves Login and returns to the game.
        host.tap("ivClose");
        assertTrue(host.top() instanceof AppActivity);
    }

    /** A denied permission closes the Register screen with nothing saved. */
    @Test
    public void registerDeniedClosesWithoutPicture() throws Exception {
        host.call("loginNative", "");
        // Ticking the box directly skips the agreement prompt.
        host.tap("cbAgreement");
        host.tap("tvRegister");
        host.tap("tvLogin");
        int toasts = host.toasts().size();
        host.answerPermissions(false);
        assertTrue(host.top() instanceof AppActivity);
        // No new toast means no picture was saved.
        assertEquals(toasts, host.toasts().size());
        assertTrue(host.dialogs().stream().noneMatch(d -> d.startsWith(string(R.string.dialog_save_account))));
    }

    /** Registers through the screens and returns {account, password} read off the Register screen. */
    private String[] registerAccount() throws Exception {
        host.call("loginNative", "");
        host.tap("cbAgreement");
        host.tap("tvRegister");
        String[] credentials = {text("tvAccount"), text("tvPassword")};
        // Backing out of Register leaves it; clearing the cache drops the slot that registering
        // filled, so later checks see only the login under test.
        host.back();
        SdkEventCache.getInstance().getCache().clear();
        return credentials;
    }

    /** Account login caches the user in the login slot and closes both screens with OK. */
    @Test
    public void accountLoginCachesUserAndCloses() throws Exception {
        String[] credentials = registerAccount();
        host.call("loginNative", "");
        host.tap("cbAgreement");
        host.tap("tvAccount");
        assertTrue(host.top() instanceof LoginAccountActivity);
        host.type("etAccount", credentials[0]);
        host.type("etPassword", credentials[1]);
        // Held before the tap because the screen finishes and stops being the top activity.
        Activity accountLogin = host.top();
        host.tap("tvLogin");
        assertEquals(Activity.RESULT_OK, shadowOf(accountLogin).getResultCode());
        assertTrue(host.top() instanceof AppActivity);
        String script = host.lastScript();
        assertTrue(script, script.startsWith("window.AppNative.loginNativeCallback(true,")
                && script.contains("\\\"account\\\":\\\"" + credentials[0] + "\\\""));
    }

    /** Account login rules: empty or short input refused, server and network errors shown, page stays; password toggle. */
    @Test
    public void accountLoginRefusesBadInputAndShowsErrors() throws Exception {
        String[] credentials = registerAccount();
        host.call("loginNative", "");
        host.tap("cbAgreement");
        host.tap("tvAccount");
        host.tap("tvLogin");
        // Empty account is refused first.
        assertEquals(string(R.string.error_account_empty), host.lastToast());
        // Account padded with spaces; it later reaches the wrong-password answer, so the account
        // passes trimmed.
        host.type("etAccount", "  " + credentials[0] + " ");
        host.type("etPassword", "12345");
        host.tap("tvLogin");
        // A 5-character password is refused with the length message.
        assertEquals(string(R.string.error_password_length), host.lastToast());
        host.type("etPassword", "wrong-pass");
        host.tap("tvLogin");
        // Server answers are shown verbatim as toasts.
        assertEquals("wrong password", host.lastToast());
        host.type("etAccount", "cm999");
        host.tap("tvLogin");
        assertEquals("account does not exist", host.lastToast());
        assertTrue(host.top() instanceof LoginAccountActivity);
        // No failed attempt writes a slot, and the screen stays open.
        assertTrue(SdkEventCache.getInstance().getCache().isEmpty());

        EditText password = (EditText) host.find("etPassword");
        host.tap("cbViewPsd");
        // Showing the password switches to the visible-password type and moves the cursor to the
        // end.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(password.length(), password.getSelectionEnd());
        host.tap("cbViewPsd");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    /** A successful third-party login event logs in with its token and closes Login; a failed one is ignored. */
    @Test
    public void thirdPartyLoginEventLogsInWithToken() throws Exception {
        host.call("loginNative", "");
        // A failed event leaves Login open and the cache empty.
        EventBus.getDefault().post(new LoginEvent(false, new ResultParams().setToken("tp-token"), null, null));
        host.settle();
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(SdkEventCache.getInstance().getCache().isEmpty());

        EventBus.getDefault().post(new LoginEvent(true, new ResultParams().setToken("tp-token"), null, null));
        host.settle();
        assertTrue(host.top() instanceof AppActivity);
        String script = host.lastScript();
        assertTrue(script, script.startsWith("window.AppNative.loginNativeCallback(true,")
                && script.contains("\\\"uuid\\\":\\\"100001\\\""));
    }

    /** Slots: a login started from settings (change account) goes to the change slot, register included. */
    @Test
    public void changeAccountResultsGoToChangeSlot() throws Exception {
        host.call("setting", "");
        // From settings the change button opens Login in change-account mode.
        host.tap("tvChange");
        host.tap("cbAgreement");
        host.tap("tvRegister");
        assertTrue(host.top() instanceof RegisterActivity);
        Map<String, String> cache = SdkEventCache.getInstance().getCache();
        assertNull(cache.get(SdkEventCache.TYPE_LOGIN_USER_INFO));
        assertNotNull(slotUser(SdkEventCache.TYPE_CHANGE_USER_INFO).get("password"));
        // In change mode, registering fills only the change slot, with no login slot and no
        // register-image entry.
        assertFalse(cache.containsKey(SdkEventCache.TYPE_REGISTER_IMG));
    }
}
