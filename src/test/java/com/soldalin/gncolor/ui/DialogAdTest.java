/*
 * Covers the native-ad dialog opened by showNativeAds. The tests check which title, content and
 * button views show for a given JSON request, and which extraData string goes back through
 * handleShowNativeAd on each tap. A close coming from the game itself sends nothing back.
 * Preloading is traced through the ACME-AD-NEW log tag: onImageComeBack preloads the dialog ad
 * while the adTankuang flag is on, and the next show renders that preloaded ad.
 */
package com.soldalin.gncolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.norrovex.color.R;
import com.soldalin.gncolor.example.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** showNativeAds / closeNativeAdsDialog, and onImageComeBack preloading the dialog ad. */
@RunWith(RobolectricTestRunner.class)
public class DialogAdTest {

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
     * Reads a TextView found by its id name through the host.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private int visibility(String id) {
        return host.find(id).getVisibility();
    }

    /**
     * Messages the ad SDK logged under its tag, in order; tests slice this list by size to see
     * only what a single call added.
     */
    private List<String> adLogs() {
        return ShadowLog.getLogsForTag("ACME-AD-NEW").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void twoButtonsHtmlContentNativeAdAndCloseX() throws Exception {
        // The content is HTML with surrounding spaces. The right button is light, and both buttons
        // have icon types, so both video icons are expected.
        host.call("showNativeAds", "{\"slot\":\"unlock\",\"title\":\"Unlock\",\"content\":\" <b>Use 200</b> gold \","
                + "\"isContentHtml\":true,\"showClose\":true,"
                + "\"leftButton\":{\"text\":\"Video\",\"iconType\":1,\"extraData\":\"clickLeft\",\"clickClose\":false},"
                + "\"rightButton\":{\"text\":\"Gold\",\"iconType\":2,\"isLight\":true,\"extraData\":\"clickRight\"}}");
        assertEquals(View.VISIBLE, visibility("rlDialogAd"));
        assertEquals("Unlock", text("tvDialogAdTitle"));
        // With isContentHtml the tags are stripped and the outer spaces trimmed: " <b>Use 200</b>
        // gold " shows as "Use 200 gold".
        assertEquals("Use 200 gold", text("tvAdContent"));
        for (String id : Arrays.asList("btnDialogAdClose", "tvDialogAdLeftBtnParent", "tvDialogAdRightBtnParent", "videoIconLeft", "videoIconRight")) {
            assertEquals(id, View.VISIBLE, visibility(id));
        }
        assertEquals("Video", text("tvDialogAdLeftBtn"));
        // isLight on the right button shows as its selected state.
        assertTrue(host.find("tvDialogAdRightBtn").isSelected());
        TemplateView nativeAd = ((ViewGroup) host.find("rlNative")).findViewById(R.id.my_template);
        // The dialog placement gets the unit id ending 0001, unlike the banner, which gets the one
        // ending 0003.
        assertEquals("Ad ca-app-pub-1111222233334444/1000000001", nativeAd.getNativeAd().getHeadline());

        // a video button that does not close: the dialog steps aside, the script gets its extraData
        host.tap("tvDialogAdLeftBtn");
        // The dialog is made INVISIBLE, not GONE, so it keeps its views and can come back after
        // the video.
        assertEquals(View.INVISIBLE, visibility("rlDialogAd"));
        assertEquals("window.AppNative.handleShowNativeAd(\"clickLeft\");", host.lastScript());

        host.tap("btnDialogAdClose");
        assertEquals(View.GONE, visibility("rlDialogAd"));
        // Closing removes the dialog's children as well as hiding it.
        assertEquals(0, ((ViewGroup) host.find("rlDialogAd")).getChildCount());
        // The close X reports an empty extraData.
        assertEquals("window.AppNative.handleShowNativeAd(\"\");", host.lastScript());
    }

    @Test
    public void oneButtonOutsideTapAndCloseFromTheGame() throws Exception {
        String oneButton = "{\"title\":\"Tip\",\"content\":\"plain <b>text</b>\",\"closeOutside\":true,"
                + "\"leftButton\":{\"text\":\"OK\",\"extraData\":\"ok\"}}";
        host.call("showNativeAds", oneButton);
        // Without isContentHtml the markup is shown as literal text.
        assertEquals("plain <b>text</b>", text("tvAdContent"));
        assertEquals(View.GONE, visibility("btnDialogAdClose"));
        // Given only a leftButton, the left slot stays hidden and that button's text and extraData
        // move to the right button.
        assertEquals(View.GONE, visibility("tvDialogAdLeftBtnParent"));
        assertEquals("OK", text("tvDialogAdRightBtn"));
        host.tap("tvDialogAdRightBtn");
        assertEquals(View.GONE, visibility("rlDialogAd"));
        assertEquals("window.AppNative.handleShowNativeAd(\"ok\");", host.lastScript());

        host.call("showNativeAds", oneButton);
        ViewGroup slot = (ViewGroup) host.find("rlDialogAd");
        // Clicking the slot's first child plays the outside tap; with closeOutside it closes the
        // dialog and reports an empty extraData.
        slot.getChildAt(0).performClick();
        host.settle();
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals("window.AppNative.handleShowNativeAd(\"\");", host.lastScript());

        // no buttons and no outside close: an outside tap keeps it; the game's close hides it silently
        host.call("showNativeAds", "{\"title\":\"Wait\"}");
        // A request with no buttons hides the whole button row, and no content hides the content
        // view.
        assertEquals(View.GONE, visibility("llDialogAdButton"));
        assertEquals(View.GONE, visibility("tvAdContent"));
        // Script count before the outside tap and the game's close, so only scripts from those
        // steps are checked.
        int scripts = host.scripts().size();
        slot.getChildAt(0).performClick();
        host.settle();
        // Without closeOutside an outside tap leaves the dialog open.
        assertEquals(View.VISIBLE, slot.getVisibility());
        host.call("closeNativeAdsDialog", "wait");
        assertEquals(View.GONE, slot.getVisibility());
        // A close from the game sends no handleShowNativeAd at all.
        assertFalse(host.scripts().subList(scripts, host.scripts().size()).stream().anyMatch(s -> s.contains("handleShowNativeAd")));
    }

    @Test
    public void imageComeBackPreloadsTheDialogAdWhileAdTankuangIsOn() throws Exception {
        host.call("onImageComeBack", "");
        // onImageComeBack alone must already have loaded the dialog ad.
        assertTrue(adLogs().stream().anyMatch(m -> m.startsWith("show preload dialog onAdLoaded()")));
        int logs = adLogs().size();
        host.call("showNativeAds", "{\"title\":\"T\"}");
        List<String> render = adLogs().subList(logs, adLogs().size());
        assertTrue(render.stream().anyMatch(m -> m.startsWith("show render dialog succeed")));
        // Rendering must use the preloaded ad; a "preload is null" message would mean it fell
        // back.
        assertFalse(render.stream().anyMatch(m -> m.contains("preload is null")));

        // adTankuang off: nothing preloaded, no native ad in the dialog
        AdHostSupport.setFlag("adTankuang", false);
        // The open dialog is closed first so the next show starts from an empty slot.
        host.call("closeNativeAdsDialog", "");
        logs = adLogs().size();
        host.call("onImageComeBack", "");
        host.call("showNativeAds", "{\"title\":\"T\"}");
        // With adTankuang off, neither the preload nor the show logs anything under the ad tag.
        assertTrue(adLogs().subList(logs, adLogs().size()).isEmpty());
        assertEquals(View.GONE, visibility("rlNative"));
    }
}
