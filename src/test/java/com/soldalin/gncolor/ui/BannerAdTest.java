/*
 * Exercises the banner ad from the game side. Each test starts a GameHost and fetches a device id
 * through AdHostSupport, so the ad SDK holds the served unit ids. It then calls showBannerAD and
 * checks three things: the rlBanner container, the native ad inside its template view, and the
 * scripts sent back to the page. Hiding the banner, or refreshing the user as VIP and asking
 * again, must empty the container and destroy the ad that was in it.
 */
package com.soldalin.gncolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.norrovex.color.R;
import com.soldalin.gncolor.example.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** showBannerAD from the game, through the ad SDK to the AdMob stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    /**
     * Script the banner path sends to the page once an ad is on screen; the VIP test requires that
     * it not appear again after the user turns VIP.
     */
    private static final String CALLBACK = "window.AppNative.bannerAdCallback(220);";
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
     * Keeps a reference to the ad taken from the template view, so isDestroyed can still be
     * checked after the container has been emptied.
     */
    private NativeAd shownAd(ViewGroup banner) {
        return ((TemplateView) banner.findViewById(R.id.my_template)).getNativeAd();
    }

    @Test
    public void showThenHideRecyclesTheAd() throws Exception {
        host.call("showBannerAD", "{\"show\":true,\"sceneName\":\"home\"}");
        ViewGroup banner = (ViewGroup) host.find("rlBanner");
        assertEquals(View.VISIBLE, banner.getVisibility());
        NativeAd ad = shownAd(banner);
        // the banner placement takes the "native" list of the served stratified config
        assertEquals("Ad ca-app-pub-1111222233334444/1000000003", ad.getHeadline());
        assertTrue(host.scripts().contains(CALLBACK));

        host.call("showBannerAD", "{\"show\":false}");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        // Hiding must destroy the ad, not only detach its view.
        assertTrue(ad.isDestroyed());
    }

    @Test
    public void vipUserBannerIsHidden() throws Exception {
        host.call("showBannerAD", "{\"show\":true}");
        ViewGroup banner = (ViewGroup) host.find("rlBanner");
        NativeAd ad = shownAd(banner);
        // Script count after the first, normal show, which already sent the callback; only scripts
        // added after this point are searched.
        int scripts = host.scripts().size();

        host.call("refreshUserInfo", "{\"uuid\":\"u1\",\"is_vip\":1}");
        // A show request from a VIP user hides and clears the banner instead of showing it again.
        host.call("showBannerAD", "{\"show\":true}");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertTrue(ad.isDestroyed());
        assertFalse(host.scripts().subList(scripts, host.scripts().size()).contains(CALLBACK));
    }
}
