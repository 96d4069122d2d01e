/*
 * Checks startup: the running Application is App, the ad SDK has adapters, and AppActivity is on
 * top with its banner layer in place. After getDeviceId and login, the first script sent is the
 * device-info callback and the last is the login callback.
 */
package com.soldalin.gncolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.example.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adsdk.core.AdManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private GameHost host;

    @Before
    public void start() throws Exception {
        host = new GameHost(System.out).start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** App starts the ad SDK, AppActivity lays the ad layer over the game and reads remote config. */
    @Test
    public void appAndLauncherStart() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(AdManager.getInstance().getAdapters());
        assertTrue(host.top() instanceof AppActivity);
        assertNotNull(host.find("rlBanner"));

        host.call("getDeviceId", "");
        host.call("login", "");
        String info = host.scripts().get(0);
        assertTrue(info, info.startsWith("window.AppNative.getDeviceInfoCallback(\""));
        // The device-info JSON travels inside a JavaScript string argument, so its quotes appear
        // backslash-escaped, and fbRemoteData carries cv "1".
        assertTrue(info, info.contains("\\\"fbRemoteData\\\":{\\\"cv\\\":\\\"1\\\"}"));
        assertEquals("window.AppNative.loginCallback();", host.lastScript());
    }
}
