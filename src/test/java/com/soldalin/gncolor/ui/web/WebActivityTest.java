/*
 * Covers the web page screen opened from settings. The test feeds progress, title and
 * page-finished events through Robolectric's shadow clients and checks the loading layer, progress
 * bar, title and WebView visibility. It then removes the active network, expects the error view
 * with no URL loaded, restores the network and reloads through the retry button.
 */
package com.soldalin.gncolor.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrovex.color.R;
import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.example.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web page opened from settings: URL, loading view and progress, title; no network → retry view. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private GameHost host;

    @Before
    public void start() throws Exception {
        host = new GameHost(System.out).start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Finds the WebView by walking the top activity's view tree.
     */
    private WebView webView() {
        return find((ViewGroup) host.top().getWindow().getDecorView());
    }

    /**
     * Depth-first, in child order; returns the first WebView met, or null when the tree has none.
     */
    private static WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            WebView found = child instanceof WebView ? (WebView) child : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void pageLoadsWithProgressAndTitleAndRetriesWithoutNetwork() throws Exception {
        host.call("setting", "");
        host.tap("tvPermission");
        WebView web = webView();
        // The permission entry loads the page ending tuse.html.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/color_common/tuse.html"));
        ProgressBar bar = (ProgressBar) host.find("pBar");
        // While loading, the bar's parent layer shows and the WebView stays GONE.
        assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        // At 40 the bar shows the value; by 98 the bar itself is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 98);
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Permissions");
        assertEquals("Permissions", ((TextView) host.find("tvTitle")).getText().toString());
        // Page finished swaps the layers: the WebView shows and the loading layer hides.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, ((View) bar.getParent()).getVisibility());
        host.back();

        ConnectivityManager connectivity = App.getInstance().getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.tap("tvPrivacy");
        web = webView();
        // With no active network nothing is loaded; the error layer shows the load-failed text.
        assertNull(shadowOf(web).getLastLoadedUrl());
        TextView error = (TextView) host.find("tvErrorIcon");
        assertEquals(View.VISIBLE, ((View) error.getParent()).getVisibility());
        assertEquals(App.getInstance().getString(R.string.error_load_failed), error.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        host.tap("tvReloadButton");
        // With the network back, retry loads the privacy page ending auth.html, hides the error
        // layer and shows the loading layer again.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/color_common/auth.html"));
        assertEquals(View.GONE, ((View) error.getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) host.find("pBar").getParent()).getVisibility());
    }
}
