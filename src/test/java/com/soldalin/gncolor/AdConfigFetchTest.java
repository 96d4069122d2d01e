package com.soldalin.gncolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soldalin.gncolor.example.GameHost;
import com.soldalin.gncolor.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import adsdk.core.AdManager;
import app.ad.model.AdConfig2;
import app.ad.util.PrefsCache;

/** The ad config: fetched once per process, saved and applied; a failed fetch uses the saved one, else the default. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigFetchTest {

    private GameHost host;
    private String apiUrl;

    @Before
    public void start() throws Exception {
        host = new GameHost(System.out).start();
        apiUrl = System.getProperty("api.url");
    }

    @After
    public void stop() {
        System.setProperty("api.url", apiUrl);
        host.stop();
    }

    /** getDeviceId as a new process would run it: the once-per-process flag cleared, the server up or not. */
    private void deviceIdInNewProcess(boolean serverUp) throws Exception {
        Field loaded = AppNative.class.getDeclaredField("superAdConfigLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        deviceId(serverUp);
    }

    private void deviceId(boolean serverUp) throws Exception {
        System.setProperty("api.url", serverUp ? apiUrl : "http://127.0.0.1:1/");
        int scripts = host.scripts().size();
        host.call("getDeviceId", "");
        assertTrue(host.scripts().get(scripts).startsWith("window.AppNative.getDeviceInfoCallback("));
    }

    private static AdConfig2 applied() {
        return PrefsCache.getInstance(RuntimeEnvironment.getApplication()).getObject("stratified_ad_config", AdConfig2.class);
    }

    @Test
    public void fetchOnceSaveAndFallBack() throws Exception {
        // no server and nothing saved: AdConfigurator's default
        assertNull(applied());
        deviceId(false);
        assertEquals("YOUR_ADMOB_DIALOG_UNIT_ID", applied().dialogAds.get(0).adId);
        // once per process: the server now up is not asked again
        deviceId(true);
        assertEquals("YOUR_ADMOB_DIALOG_UNIT_ID", applied().dialogAds.get(0).adId);

        // the server's data file: saved and applied
        deviceIdInNewProcess(true);
        assertEquals("server-default", AdManager.getInstance().getAdTag());
        assertEquals("ca-app-pub-1111222233334444/1000000001", applied().dialogAds.get(0).adId);
        String saved = PrefsHelper.getInstance().getString("ad_config_data");
        assertTrue(saved, saved.contains("\"adg\":\"server-default\""));

        // no server: the saved one
        PrefsHelper.getInstance().putString("ad_config_data", saved.replace("server-default", "saved-tag"));
        deviceIdInNewProcess(false);
        assertEquals("saved-tag", AdManager.getInstance().getAdTag());
    }
}
