/*
 * Drives the AdManager singleton through AdConfig2.Builder with one ADMOB SdkConfig, then checks
 * the placement id lists, weights, ad tag and sizes that result under each AdOrderStrategy.
 * build() is the shared setup: banner slots sit under the app id "cn1", reward slots only under
 * "other", and interstitial slots have an empty "cn1" entry plus "other", so each group takes a
 * different fallback path. AdManager is process-wide and PrefsCache persists, so forgetSavedConfig
 * clears the stored stratified config before every test. A second build() within a test acts as a
 * restart that reads the saved config again.
 */
package adsdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.callback.BannerCallback;
import adsdk.config.AdConfig2;
import adsdk.config.AdNetwork;
import adsdk.config.AdOptions;
import adsdk.config.SdkConfig;
import app.ad.model.AdItem;
import app.ad.model.AdRequest2;
import app.ad.model.LogEntry;
import app.ad.model.PlatformPayload;
import app.ad.type.AdOrderStrategy;
import app.ad.type.AdPlacement;
import app.ad.type.AdPlatform;
import app.ad.util.AdConfigUtils;
import app.ad.util.PrefsCache;

/** The builder starts the SDK; LOCAL_SEQUENCE groups, STRATIFIED_PRIORITY from the saved config, sizes. */
@RunWith(RobolectricTestRunner.class)
public class AdStrategyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writing null under "stratified_ad_config" gives each test the nothing-saved start that the
     * STRATIFIED_PRIORITY fallback and the assertNull checks depend on.
     */
    @Before
    public void forgetSavedConfig() {
        // the SDK's preference store outlives a test method
        PrefsCache.getInstance(app).putObject("stratified_ad_config", null);
    }

    /**
     * Builds a one-entry slot map; called with no ids it puts an empty array under the key, which
     * is how build() makes the empty "cn1" interstitial entry.
     */
    private static HashMap<String, String[]> slots(String key, String... ids) {
        HashMap<String, String[]> map = new HashMap<>();
        map.put(key, ids);
        return map;
    }

    /**
     * Starts the SDK with one ADMOB network under the given strategy; setSize(320, 220) and
     * setLevels(300, -2) are the pairs that sizesFallBackToTheConfiguredPairs expects back for
     * BANNER and DIALOG_BANNER.
     */
    private AdConfig2 build(AdOrderStrategy strategy) {
        // An empty array under the app id plus d1 under "other": the dialog group must pass over
        // the empty entry and end up with d1.
        HashMap<String, String[]> dialog = slots("cn1");
        dialog.put("other", new String[]{"d1"});
        SdkConfig admob = SdkConfig.builder().setVendor("admob-app").setVendorType(AdPlatform.ADMOB)
                .setBannerSlots(slots("cn1", "b1", "b2"))
                .setRewardSlots(slots("other", "r1"))
                .setInterstitialSlots(dialog)
                .setSize(320, 220).setLevels(300, -2).build();
        // The tests never read the returned config; they see its effect through the AdManager
        // singleton.
        return new AdConfig2.Builder().setApplication(app).setFeatures(AdOptions.create()).setAppName("Game")
                .setAppId("cn1").setDebug(true).setSdks(new AdNetwork[]{admob}).setStrategy(strategy).build();
    }

    /**
     * Ids are stored as "PLATFORM~posId~style" keys, e.g. "ADMOB~r1~0" gives "r1", so the test
     * parses a key rather than comparing the whole string.
     */
    private static String posIdOf(List<String> ids, int i) {
        return AdConfigUtils.parseKeyInfo(ids.get(i)).getPosId();
    }

    /**
     * Minimal AdItem for a stratified config; jump becomes the id's weight, so jump 30 shows up as
     * 30 in getWeights().
     */
    private static AdItem item(String type, String id, int jump) {
        AdItem item = new AdItem();
        item.adType = type;
        item.adId = id;
        item.jump = jump;
        return item;
    }

    @Test
    public void localSequenceBuildsGroupsFromTheSdkSlots() {
        AdManager manager = AdManager.getInstance();
        build(AdOrderStrategy.LOCAL_SEQUENCE);
        // After the builder has run, the ADMOB platform must map to its loader implementation.
        assertTrue(manager.getAdapters().loaderMap.get(AdPlatform.ADMOB) instanceof com.norrovex.admob.AdMobLoaderImpl);
        // Both banner ids from "cn1" in slot order, each keyed with style 0 and given weight 0,
        // since local slots carry no weights.
        assertEquals(Arrays.asList("ADMOB~b1~0", "ADMOB~b2~0"), manager.getBannerIds().getIds());
        assertEquals(Arrays.asList(0, 0), manager.getBannerIds().getWeights());
        // no entry under the app id: the channel's ids; an empty app id entry also falls back to the channel
        assertEquals("r1", posIdOf(manager.getRewardVideoIds().getIds(), 0));
        assertEquals("d1", posIdOf(manager.getDialogBannerIds().getIds(), 0));
        // No insert-screen slots were configured, so the group exists but is empty rather than
        // null.
        assertEquals(Collections.emptyList(), manager.getInsertScreenIds().getIds());

        // a local sequence refuses a stratified config: nothing stored, groups unchanged
        app.ad.model.AdConfig2 stratified = new app.ad.model.AdConfig2();
        stratified.nativeAds = Collections.singletonList(item("ADMOB", "n9", 0));
        // Under LOCAL_SEQUENCE the save is rejected: the store stays null and the banner group
        // still starts with b1, not n9.
        manager.saveStratifiedConfig(app, stratified);
        assertNull(PrefsCache.getInstance(app).getObject("stratified_ad_config", app.ad.model.AdConfig2.class));
        assertEquals("ADMOB~b1~0", manager.getBannerIds().getIds().get(0));
    }

    @Test
    public void stratifiedPriorityUsesTheSavedConfigIncludingOneSavedAfterStart() {
        AdManager manager = AdManager.getInstance();
        build(AdOrderStrategy.STRATIFIED_PRIORITY);
        // nothing saved yet: the local sequence stands in
        assertEquals(Arrays.asList("ADMOB~b1~0", "ADMOB~b2~0"), manager.getBannerIds().getIds());

        app.ad.model.AdConfig2 stratified = new app.ad.model.AdConfig2();
        // Two native items, but the FACEBOOK one is dropped because only ADMOB was configured; n1
        // keeps its jump of 30 as its weight.
        stratified.nativeAds = Arrays.asList(item("ADMOB", "n1", 30), item("FACEBOOK", "f1", 0));
        // Lowercase "admob" still matches ADMOB, since platform codes are compared ignoring case.
        stratified.dialogAds = Collections.singletonList(item("admob", "d9", 0));
        stratified.rewardVideoAds = Collections.singletonList(item("ADMOB", "r9", 0));
        stratified.adgId = "g1";
        // A save after start takes effect at once: native items replace the banner list, dialogAds
        // the dialog group and rewardVideoAds the reward group.
        manager.saveStratifiedConfig(app, stratified);
        assertEquals(Collections.singletonList("ADMOB~n1~0"), manager.getBannerIds().getIds());
        assertEquals(Collections.singletonList(30), manager.getBannerIds().getWeights());
        assertEquals("d9", posIdOf(manager.getDialogBannerIds().getIds(), 0));
        assertEquals("r9", posIdOf(manager.getRewardVideoIds().getIds(), 0));
        // A stratified config with no splash items leaves the splash group null, unlike the empty
        // group that local slots produce.
        assertNull(manager.getSplashIds());
        // The config's adgId becomes the ad tag.
        assertEquals("g1", manager.getAdTag());

        // a restart reads the saved config
        build(AdOrderStrategy.STRATIFIED_PRIORITY);
        // Still r9 after the rebuild, so the config came back from PrefsCache; forgetSavedConfig
        // only runs before each test.
        assertEquals("r9", posIdOf(manager.getRewardVideoIds().getIds(), 0));
    }

    @Test
    public void sizesFallBackToTheConfiguredPairs() {
        AdManager manager = AdManager.getInstance();
        build(AdOrderStrategy.LOCAL_SEQUENCE);
        // BANNER reads the setSize pair and DIALOG_BANNER the setLevels pair; the -2 comes back
        // unchanged.
        assertArrayEquals(new int[]{320, 220}, manager.getAdSize(AdPlatform.ADMOB, AdPlacement.BANNER));
        assertArrayEquals(new int[]{300, -2}, manager.getAdSize(AdPlatform.ADMOB, AdPlacement.DIALOG_BANNER));
        // No pair exists for INSERT_SCREEN or for a platform that was never configured, so both
        // give null.
        assertNull(manager.getAdSize(AdPlatform.ADMOB, AdPlacement.INSERT_SCREEN));
        assertNull(manager.getAdSize(AdPlatform.FACEBOOK, AdPlacement.BANNER));

        // a request without its own size is loaded with the configured one
        FrameLayout container = new FrameLayout(app);
        for (AdPlacement placement : Arrays.asList(AdPlacement.BANNER, AdPlacement.DIALOG_BANNER)) {
            // Each request is built without a size, so the loader has to use the configured pair.
            AdRequest2 request = AdRequest2.create(null, placement).setContainer(container);
            // The callback does nothing; the result is checked only through the log lines that the
            // load writes.
            manager.getAdapters().loadAd(request, AdPlatform.ADMOB, "x", new BannerCallback() {
                public void onError(int code, String msg) { }
                public void onAdResized(PlatformPayload payload, int width, int height) { }
                public void onAdLoaded(LogEntry entry) { }
            });
        }
        // Collects every message logged under the SDK's log tag so the size each load used can be
        // found.
        List<String> logs = Arrays.asList(ShadowLog.getLogsForTag("ACME-AD-NEW").stream().map(l -> l.msg).toArray(String[]::new));
        assertTrue(logs.contains("show banner ADMOB id = x width = 320, height = 220"));
        assertTrue(logs.contains("show dialog ADMOB id = x width = 300, height = -2"));
    }
}
