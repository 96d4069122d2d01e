/*
 * Checks when showScreenAD shows the interstitial. Each call counts the showadsuc log scripts for
 * the screen unit, while the adChaping and adChapingBackShow flags are changed between calls.
 */
package com.soldalin.gncolor.ui;

import static org.junit.Assert.assertEquals;

import com.soldalin.gncolor.example.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** showScreenAD shows the interstitial only while adChaping is on and (completeFlag or adChapingBackShow). */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdTest {

    private GameHost host;

    @Before
    public void start() throws Exception {
        host = new GameHost(System.out).start();
        AdHostSupport.getDeviceId(host);
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Counts the scripts added by this one call that report a shown ad of type screen with the
     * unit id ending 0004; the result is 0 or 1 per call.
     */
    private long shown(String data) throws Exception {
        int from = host.scripts().size();
        host.call("showScreenAD", data);
        return host.scripts().subList(from, host.scripts().size()).stream()
                .filter(s -> s.startsWith("window.AppNative.setAliLog(\"showadsuc\"") && s.contains("adtype-screen adid-ca-app-pub-1111222233334444/1000000004"))
                .count();
    }

    @Test
    public void flagsGateTheInterstitial() throws Exception {
        // Default flags: completeFlag false gives no ad, and true gives one.
        assertEquals(0, shown("{\"completeFlag\":false}"));
        assertEquals(1, shown("{\"completeFlag\":true}"));
        AdHostSupport.setFlag("adChapingBackShow", true);
        // With adChapingBackShow on, completeFlag false is enough.
        assertEquals(1, shown("{\"completeFlag\":false}"));
        AdHostSupport.setFlag("adChaping", false);
        // adChaping off blocks the ad even with completeFlag true and adChapingBackShow still on.
        assertEquals(0, shown("{\"completeFlag\":true}"));
    }
}
