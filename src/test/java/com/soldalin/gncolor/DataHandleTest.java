/*
 * Moves the game host's top controller through pause, resume and focus, and reads the JavaScript
 * calls it emits to check how SdkEventCache's stored results are replayed. replayOrderAndClearing
 * fills the cache, then checks the order and arguments of the replayed window.AppNative calls, the
 * dialog and the emptied cache. shareResultAtNextReturn checks that AppNative.share ignores a
 * second call that comes too soon, and that the result reported on return depends on the time
 * since the attempt. Each test gets a fresh GameHost, started before it and stopped after it.
 */
package com.soldalin.gncolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.soldalin.gncolor.example.GameHost;
import com.soldalin.gncolor.model.CocosData;
import com.soldalin.gncolor.model.event.ShareSuccessEvent;
import com.soldalin.gncolor.user.SdkEventCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Cached results replayed at the first focus after a resume, and the share result among them. */
@RunWith(RobolectricTestRunner.class)
public class DataHandleTest {

    /**
     * Share payload with title, des and url; the share log below shows url as the link and des as
     * the quote.
     */
    private static final String SHARE = "{\"title\":\"My picture\",\"des\":\"Look at this\",\"url\":\"https://example.org/p/7\"}";
    private GameHost host;

    @Before
    public void start() throws Exception {
        host = new GameHost(System.out).start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The person leaves the game and comes back: pause, resume, focus. */
    private List<String> returnToGame() {
        // Remembers how many scripts already exist so that only the ones emitted by this return
        // are handed back.
        int seen = host.scripts().size();
        // Pause, then resume, then focus is the sequence that arms the replay and then fires it.
        host.topController().pause().resume().windowFocusChanged(true);
        // Lets the replay's pending work finish before the new scripts are copied.
        host.settle();
        return new ArrayList<>(host.scripts().subList(seen, host.scripts().size()));
    }

    private static JsonArray args(String script) {
        // Wraps the text between the first '(' and the last ')' in brackets and parses it as a
        // JSON array, e.g. f(true, "x") gives [true, "x"].
        return JsonParser.parseString("[" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')) + "]").getAsJsonArray();
    }

    /** Every cached result in the code's order, user JSON quoted intact, the register dialog, then the cache cleared. */
    @Test
    public void replayOrderAndClearing() throws Exception {
        // The user JSON holds quotes, a backslash and an apostrophe, so the replay has to escape
        // it for the script, and parsing the argument must give it back unchanged.
        String user = "{\"uid\":100001,\"nickname\":\"Ann \\\"A\\\" \\\\ B\",\"token\":\"t'1\"}";
        Map<String, String> cache = SdkEventCache.getInstance().getCache();
        // Seven results plus the register-image flag make up the eight entries counted below.
        SdkEventCache.getInstance().saveShareSuccess(new ShareSuccessEvent());
        cache.put("video_ad_callback", "{\"isLoad\":true,\"isVideoEnd\":true}");
        SdkEventCache.getInstance().saveRegisterImg();
        // A failed purchase: the replayed gold callback must carry false as its first argument.
        CocosData failed = new CocosData(user);
        failed.isSuccess = false;
        cache.put("pay_gold", new Gson().toJson(failed));
        cache.put("pay_vip", new Gson().toJson(new CocosData(user)));
        SdkEventCache.getInstance().saveRefreshUserInfo(new CocosData(user));
        SdkEventCache.getInstance().saveChangeUserInfo(new CocosData(user));
        SdkEventCache.getInstance().saveLoginUserInfo(new CocosData(user));

        // focus without a resume does not replay
        host.topController().windowFocusChanged(true);
        host.settle();
        assertEquals(8, cache.size());

        List<String> replayed = returnToGame();
        List<String> calls = new ArrayList<>();
        for (String script : replayed) {
            calls.add(script.substring("window.AppNative.".length(), script.indexOf('(')));
        }
        // The replay follows a fixed order that differs from the order in which the entries were
        // stored; the register-image entry produces no script.
        assertEquals(List.of("loginNativeCallback", "changeUserNativeCallback", "refreshUserInfoCallBack",
                "vipNativeCallback", "buyGoldNativeCallback", "videoAdCallback", "shareSuccessCallBack"), calls);
        // The login callback takes a success flag before the user JSON.
        assertTrue(args(replayed.get(0)).get(0).getAsBoolean());
        assertEquals(user, args(replayed.get(0)).get(1).getAsString());
        assertEquals(user, args(replayed.get(1)).get(0).getAsString());
        assertEquals(user, args(replayed.get(2)).get(0).getAsString());
        assertFalse(args(replayed.get(4)).get(0).getAsBoolean());
        // The video result is expanded into two boolean arguments.
        assertEquals("window.AppNative.videoAdCallback(true, true);", replayed.get(5));
        assertEquals("window.AppNative.shareSuccessCallBack(true)", replayed.get(6));
        // The register-image entry is checked by the text of the last dialog shown.
        assertTrue(host.dialogs().toString(), host.dialogs().get(host.dialogs().size() - 1).contains("picture of your account was saved"));
        assertTrue(cache.isEmpty());
        // The replayed share success reaches the page only, with no toast.
        assertTrue(host.toasts().isEmpty());

        // With the cache emptied, a second return emits nothing.
        assertTrue(returnToGame().isEmpty());
    }

    /** Share: link and quote to the share dialog, calls within 300 ms ignored; the result at the next
     * return, failed when it comes within 3 s of the attempt, else successful. */
    @Test
    public void shareResultAtNextReturn() throws Exception {
        // Records the time before sharing so the stored attempt time can be checked against it.
        long before = System.currentTimeMillis();
        AppNative.share(SHARE);
        // This second call comes within 300 ms of the first and is ignored: the log has one entry,
        // with the first payload.
        AppNative.share(SHARE.replace("Look at this", "again"));
        assertTrue(AppNative.lastShareAttemptTime >= before);
        host.settle();
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("FacebookShare");
        assertEquals(1, shared.size());
        assertEquals("link=https://example.org/p/7 quote=Look at this", shared.get(0).msg);

        // the window is real time: count it from now, so that a slow machine still returns within it
        AppNative.lastShareAttemptTime = System.currentTimeMillis();
        // Returning within 3 s of the attempt counts as a failed share and shows the failure
        // toast.
        assertEquals(List.of("window.AppNative.shareSuccessCallBack(false)"), returnToGame());
        assertEquals("分享失败", host.lastToast());

        // Waits past the 300 ms window so that this share is logged again.
        Thread.sleep(350);
        AppNative.share(SHARE);
        host.settle();
        assertEquals(2, ShadowLog.getLogsForTag("FacebookShare").size());
        // Sleeps beyond 3 s so the next return reports success with the success toast.
        Thread.sleep(3000);
        assertEquals(List.of("window.AppNative.shareSuccessCallBack(true)"), returnToGame());
        assertEquals("分享成功", host.lastToast());
    }
}
