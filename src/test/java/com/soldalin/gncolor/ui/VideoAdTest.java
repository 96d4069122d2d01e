/*
 * Follows showVideoAD through three calls on one host. The first call fails on placeholder ids
 * before any device id is fetched. The second loads fresh, and the third shows the video preloaded
 * after the second. Checks read both the scripts sent to the page and the ad SDK's log tag.
 */
package com.soldalin.gncolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldalin.gncolor.example.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** showVideoAD from the game: load error, fresh load, the next video preloaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

    private static final String LOADED = "window.AppNative.videoAdLoadSuccess();";
    private static final String COMPLETED = "window.AppNative.videoAdCallback(true, true);";
    private GameHost host;

    @Before
    public void start() throws Exception {
        // No device id is fetched here, unlike the other ad tests, because the first call must
        // meet the placeholder ids.
        host = new GameHost(System.out).start();
    }

    @After
    public void stop() {
        host.stop();
    }

    private List<String> since(int from) {
        return host.scripts().subList(from, host.scripts().size());
    }

    private boolean adLogged(String prefix) {
        return ShadowLog.getLogsForTag("ACME-AD-NEW").stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    @Test
    public void errorThenFreshLoadThenPreloadedVideo() throws Exception {
        // before getDeviceId the SDK holds AdConfigurator's placeholder ids, which the network refuses
        host.call("showVideoAD", "rv");
        // A failed load reports false, false and an empty string, and never sends the loaded
        // script.
        assertEquals("window.AppNative.videoAdCallback(false, false,\"\");", host.lastScript());
        assertFalse(host.scripts().contains(LOADED));

        AdHostSupport.getDeviceId(host);
        // Script count taken after getDeviceId, so the fresh load is judged only by the scripts it
        // added.
        int scripts = host.scripts().size();
        host.call("showVideoAD", "rv");
        assertTrue(adLogged("show video ADMOB id = ca-app-pub-1111222233334444/1000000002"));
        List<String> fresh = since(scripts);
        // The loaded script must come before the completed one. If either is missing, its indexOf
        // is -1 and the check fails.
        assertTrue(fresh.indexOf(LOADED) >= 0 && fresh.indexOf(LOADED) < fresh.indexOf(COMPLETED));

        // after a shown video the next one is preloaded, and the next call shows that one
        assertTrue(adLogged("show preload video ADMOB onAdLoaded()"));
        scripts = host.scripts().size();
        host.call("showVideoAD", "rv");
        // "show render video" marks the preloaded path, against "show video" for a fresh load.
        assertTrue(adLogged("show render video ADMOB id = ca-app-pub-1111222233334444/1000000002"));
        assertTrue(since(scripts).contains(LOADED));
        assertTrue(since(scripts).contains(COMPLETED));
    }
}
