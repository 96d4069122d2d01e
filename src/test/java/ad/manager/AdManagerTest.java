/*
 * Robolectric tests of the ad SDK's loading paths through AdMob. Each test saves a config with
 * adsdk.core.AdManager and loads placements through this package's AdManager, with a Recorder as
 * every callback. settle then pumps the main looper until the events stop. The tests check the
 * event order for each placement, moving on past failing ids, the shared report list
 * ADHelper.REPORTED, sync versus async delivery and the local load timeout.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.norrovex.ad.helper.ADHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.callback.BannerCallback;
import ad.callback.InsertCallback;
import ad.callback.SplashCallback;
import ad.callback.VideoCallback;
import ad.loader.PreloadVideoLoader;
import app.ad.model.AdConfig2;
import app.ad.model.AdItem;
import app.ad.model.AdKeyInfo;
import app.ad.model.AdRequest2;
import app.ad.model.LogEntry;
import app.ad.model.LogKey;
import app.ad.model.PlatformPayload;
import app.ad.report.AdEventReporter;
import app.ad.type.AdPlacement;
import app.ad.type.AdPlatform;

/** Each placement through the SDK and the AdMob loader; id move-on, load timeout, reported events. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Common prefix; tests append a digit so that each placement's id can be told apart in the
     * events.
     */
    private static final String GOOD = "ca-app-pub-1111222233334444/300000000";

    /** Records what the SDK tells the caller, one line an event. */
    static class Recorder implements BannerCallback, VideoCallback, InsertCallback, SplashCallback {
        /**
         * Event lists are compared whole, so each line's exact text matters, e.g. onAdLoaded
         * writes the log key value and then the id, as in showadsuc followed by the ad id.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Kept from onAdResized so a test can reach the loaded ad object and recycle it.
         */
        PlatformPayload payload;

        public void onAdLoaded(LogEntry entry) { events.add(entry.getLogKey().getValue() + " " + entry.getPosId()); }
        public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
        public void onAdResized(PlatformPayload payload, int width, int height) { this.payload = payload; events.add("resized"); }
        public boolean canPlay(AdRequest2 request) { return false; }
        public void onPlayStateChanged(boolean start) { events.add("played " + start); }
        public void onSuccess() { events.add("success"); }
    }

    private Activity activity;
    private FrameLayout container;

    @Before
    public void start() {
        // A fresh activity and container for each test; clearing the report list makes REPORTED
        // indexes start at 0 in every test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        ADHelper.REPORTED.clear();
    }

    private static List<AdItem> ids(String... adIds) {
        List<AdItem> items = new ArrayList<>();
        for (String adId : adIds) {
            AdItem item = new AdItem();
            // Every item is an AdMob id, so only the AdMob loader is exercised.
            item.adType = "ADMOB";
            item.adId = adId;
            items.add(item);
        }
        return items;
    }

    private void save(AdConfig2 config) {
        adsdk.core.AdManager.getInstance().saveStratifiedConfig(RuntimeEnvironment.getApplication(), config);
    }

    private Recorder load(AdPlacement placement, boolean async) throws Exception {
        Recorder recorder = new Recorder();
        // The 45 s limit is longer than the at most 1500 × 10 ms of sleep in settle.
        AdRequest2 request = AdRequest2.create(activity, placement).setContainer(container).setLoadTimeoutSeconds(45);
        if (async) {
            AdManager.getInstance().loadAsync(request, recorder);
        } else {
            AdManager.getInstance().load(request, recorder);
        }
        return settle(recorder);
    }

    /** Background picks come back through the main looper; done after ~1 s with no new event. */
    private static Recorder settle(Recorder recorder) throws Exception {
        // Stops once at least one event has come and 100 passes (about 1 s) have brought none, or
        // after 1500 passes. E.g. events at passes 3 and 7: quiet resets at 7 and the loop ends at
        // pass 107.
        for (int quiet = 0, size = 0, i = 0; (size == 0 || quiet < 100) && i < 1500; i++) {
            Thread.sleep(10);
            // Runs the tasks the background pick posted to the main looper; without idling, no
            // callback would arrive.
            shadowOf(Looper.getMainLooper()).idle();
            quiet = recorder.events.size() == size ? quiet + 1 : 0;
            size = recorder.events.size();
        }
        return recorder;
    }

    @Test
    public void eachPlacementEndsInAResultOrTheCodesOwnError() throws Exception {
        AdConfig2 config = new AdConfig2();
        config.splashAds = ids(GOOD + "1");
        config.nativeAds = ids(GOOD + "2");
        config.rewardVideoAds = ids(GOOD + "3");
        config.popAds = ids(GOOD + "4");
        config.popDialogAds = ids(GOOD + "5");
        config.dialogAds = ids(GOOD + "6");
        config.offerwallAds = Collections.emptyList();
        save(config);

        // SPLASH and INSERT_POP end in code 99999 with no load event, and OFFERWALL_BANNER, whose
        // id list is empty, ends in 99904.
        assertEquals(Arrays.asList("error 99999 AdMob SDK not support this ad type"), load(AdPlacement.SPLASH, true).events);
        Recorder banner = load(AdPlacement.BANNER, true);
        assertEquals(Arrays.asList("showadsuc " + GOOD + "2", "resized"), banner.events);
        assertEquals(Arrays.asList("showadsuc " + GOOD + "3", "played true"), load(AdPlacement.PRELOAD_REWARD_VIDEO, true).events);
        assertTrue(load(AdPlacement.RENDER_REWARD_VIDEO, true).events.contains("played true"));
        assertEquals(Arrays.asList("showadsuc " + GOOD + "3", "played true"), load(AdPlacement.REWARD_VIDEO, false).events);
        assertEquals(Arrays.asList("showadsuc " + GOOD + "4", "success"), load(AdPlacement.INSERT_SCREEN, true).events);
        assertEquals(Arrays.asList("error 99999 AdMob SDK only support full screen ad"), load(AdPlacement.INSERT_POP, true).events);
        assertEquals(Arrays.asList("showadsuc " + GOOD + "6", "resized"), load(AdPlacement.DIALOG_BANNER, true).events);
        // PRELOAD_DIALOG ends after the load event with no resized, unlike DIALOG_BANNER and
        // RENDER_DIALOG.
        assertEquals(Arrays.asList("showadsuc " + GOOD + "6"), load(AdPlacement.PRELOAD_DIALOG, true).events);
        assertEquals(Arrays.asList("showadsuc " + GOOD + "6", "resized"), load(AdPlacement.RENDER_DIALOG, true).events);
        assertEquals(Arrays.asList("error 99904 fetched ad ids entry is null"), load(AdPlacement.OFFERWALL_BANNER, true).events);

        // The banner's payload holds the AdMob NativeAd, and recycle must destroy it.
        NativeAd ad = (NativeAd) banner.payload.getData();
        AdManager.getInstance().recycle(banner.payload);
        assertTrue(ad.isDestroyed());
    }

    @Test
    public void failedIdsAreSkippedAndEveryEventIsReported() throws Exception {
        AdConfig2 config = new AdConfig2();
        // Each list starts with a bad id: the native list has a good id after it, the dialog list
        // has none.
        config.nativeAds = ids("bad-1", GOOD + "2");
        config.dialogAds = ids("bad-1", "bad-2");
        save(config);
        // Async and sync delivery must give the same events.
        for (boolean async : new boolean[]{true, false}) {
            assertEquals(Arrays.asList("showadfail bad-1", "showadsuc " + GOOD + "2", "resized"), load(AdPlacement.BANNER, async).events);
            // every id failed: the caller hears the last error once
            assertEquals(Arrays.asList("showadfail bad-1", "showadfail bad-2", "error 1 Invalid ad unit ID: bad-2"),
                    load(AdPlacement.DIALOG_BANNER, async).events);
        }
        // A failure report starts with the event key, platform, ad type and id, and ends with that
        // id's error code and message.
        assertTrue(ADHelper.REPORTED.get(0), ADHelper.REPORTED.get(0).startsWith("showadfail adg-app-default pid-ADMOB adtype-banner adid-bad-1 "));
        assertTrue(ADHelper.REPORTED.get(0), ADHelper.REPORTED.get(0).endsWith("error-1,msg: Invalid ad unit ID: bad-1"));
        assertTrue(ADHelper.REPORTED.get(1), ADHelper.REPORTED.get(1).startsWith("showadsuc adg-app-default pid-ADMOB adtype-banner adid-" + GOOD + "2 "));
        // Four showad lines per pass (two for BANNER, two for DIALOG_BANNER) over two passes make
        // 8, so resized and the final error add no report.
        assertEquals(8, ADHelper.REPORTED.size());

        AdRequest2 request = AdRequest2.create(activity, AdPlacement.DIALOG_BANNER).withKeyInfo(new AdKeyInfo(AdPlatform.ADMOB, "d1", "0"));
        new AdEventReporter(request).onAdLoaded(LogEntry.of(LogKey.CLICK_AD, "ADMOB").setPosId("d1"));
        // A report sent directly for a DIALOG_BANNER request with a click key lands at index 8,
        // after the load reports, with ad type native.
        assertTrue(ADHelper.REPORTED.get(8), ADHelper.REPORTED.get(8).startsWith("clickad adg-app-default pid-ADMOB adtype-native adid-d1 "));
    }

    @Test
    public void renderWithNothingPreloadedFallsBackInTheModeAskedFor() throws Exception {
        AdConfig2 config = new AdConfig2();
        config.rewardVideoAds = ids();
        config.dialogAds = ids();
        config.offerwallAds = ids();
        save(config);
        // preloads with no ids fail, so there is nothing to render
        load(AdPlacement.PRELOAD_REWARD_VIDEO, true);
        load(AdPlacement.PRELOAD_DIALOG, true);
        // Every render placement ends in the no-ids error, in either mode.
        List<String> noIds = Arrays.asList("error 99904 fetched ad ids entry is null");
        for (AdPlacement render : new AdPlacement[]{AdPlacement.RENDER_REWARD_VIDEO, AdPlacement.RENDER_DIALOG, AdPlacement.RENDER_OFFERWALL_BANNER}) {
            // async: the pick runs in the background and the answer comes later
            Recorder async = new Recorder();
            AdManager.getInstance().loadAsync(AdRequest2.create(activity, render).setContainer(container), async);
            // Right after loadAsync returns, nothing has been delivered; the events arrive only
            // once settle pumps the looper.
            assertEquals(render.name(), Collections.emptyList(), async.events);
            assertEquals(render.name(), noIds, settle(async).events);
            // sync: the answer is there when the call returns
            Recorder sync = new Recorder();
            AdManager.getInstance().load(AdRequest2.create(activity, render).setContainer(container), sync);
            // No settle here: load delivers the error before it returns.
            assertEquals(render.name(), noIds, sync.events);
        }
    }

    @Test
    public void loadOnAPlatformWithNoLoaderEndsInAnError() {
        Recorder recorder = new Recorder();
        // Calls the adapters directly with FACEBOOK and expects exactly one error callback.
        adsdk.core.AdManager.getInstance().getAdapters()
                .loadAd(AdRequest2.create(activity, AdPlacement.BANNER), AdPlatform.FACEBOOK, "x", recorder);
        assertEquals(1, recorder.events.size());
        assertTrue(recorder.events.get(0), recorder.events.get(0).startsWith("error 99999 loadAD() method failed"));
    }

    @Test
    public void preloadLoaderTriesEveryIdAgainAfterAllFailed() throws Exception {
        AdConfig2 config = new AdConfig2();
        config.rewardVideoAds = ids("bad-1", "bad-2");
        save(config);
        PreloadVideoLoader loader = new PreloadVideoLoader(AdRequest2.create(activity, AdPlacement.PRELOAD_REWARD_VIDEO));
        // The same loader runs twice, and the second pass again starts at bad-1, so reaching the
        // end of the ids doesn't leave it stuck.
        for (int i = 0; i < 2; i++) {
            Recorder recorder = new Recorder();
            loader.loadPreloadVideo(adsdk.core.AdManager.getInstance().getAdapters(), false, recorder);
            assertEquals(Arrays.asList("showadfail bad-1", "showadfail bad-2", "error 1 Invalid ad unit ID: bad-2"), settle(recorder).events);
        }
    }

    @Test
    public void rewardVideoLoadTimeoutReportsOnceAndDropsTheLateAd() throws Exception {
        AdConfig2 config = new AdConfig2();
        config.rewardVideoAds = ids(GOOD + "3");
        config.nativeAds = ids("bad-1");
        save(config);
        Recorder late = new Recorder();
        // With a 1 s limit, the good id is reported as failed with the timeout code 99902 rather
        // than by AdMob.
        AdManager.getInstance().load(AdRequest2.create(activity, AdPlacement.REWARD_VIDEO).setLoadTimeoutSeconds(1), late);
        // Real time first passes the 1 s limit; then idleFor runs 5 s of looper time, so any late
        // ad result would be delivered and must add nothing.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("showadfail " + GOOD + "3", "error 99902 sdk local timeout"), late.events);
        // The timeout is also the first entry in the report list.
        assertTrue(ADHelper.REPORTED.get(0).endsWith("error-99902,msg: sdk local timeout"));

        // a load that fails in time stops the timeout: one error only
        config.rewardVideoAds = ids("bad-3");
        save(config);
        Recorder failed = new Recorder();
        AdManager.getInstance().load(AdRequest2.create(activity, AdPlacement.REWARD_VIDEO).setLoadTimeoutSeconds(1), failed);
        // Five seconds of looper time pass the 1 s limit, yet only AdMob's own error arrives, so
        // the timeout did not fire after the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("showadfail bad-3", "error 1 Invalid ad unit ID: bad-3"), failed.events);
        assertFalse(failed.events.contains("played true"));
    }
}
