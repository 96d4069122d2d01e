/*
 * Checks AdConfigUtils key handling: joinKey and parseKeyInfo round-trip a "PLATFORM~posId~style"
 * key, and buildPlacementIds turns stratified AdItems into an AdIdList of such keys, with their
 * jump values as weights and only the platforms the SDK was started with.
 */
package app.ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.ad.model.AdIdList;
import app.ad.model.AdItem;
import app.ad.model.AdKeyInfo;
import app.ad.type.AdPlatform;

/** Ad keys are joined and parsed; a stratified list keeps the configured networks with their weights. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigUtilsTest {

    /**
     * jump is the weight carried into the AdIdList; style becomes the last part of the key.
     */
    private static AdItem item(String type, String id, String style, int jump) {
        AdItem item = new AdItem();
        item.adType = type;
        item.adId = id;
        item.style = style;
        item.jump = jump;
        return item;
    }

    @Test
    public void keysAreJoinedAndParsed() {
        AdKeyInfo key = AdConfigUtils.parseKeyInfo(AdConfigUtils.joinKey("ADMOB", "ca-app-pub-1111222233334444/1000000001", "0"));
        assertEquals(AdPlatform.ADMOB, key.getPlatform());
        assertEquals("ca-app-pub-1111222233334444/1000000001", key.getPosId());
        // platform codes ignore case; extra separators stay in the ad id; unknown platforms give none
        assertEquals(AdPlatform.ADMOB, AdConfigUtils.parseKeyInfo("admob~a~b~1").getPlatform());
        // Only the first and last parts are split off, so "a~b" stays together as the ad id.
        assertEquals("a~b", AdConfigUtils.parseKeyInfo("admob~a~b~1").getPosId());
        assertNull(AdConfigUtils.parseKeyInfo("nobody~a~0").getPlatform());
        assertNull(AdConfigUtils.parseKeyInfo(null));
        assertNull(AdConfigUtils.parseKeyInfo(""));
        // A key with no separator parses to null, as do null and empty input.
        assertNull(AdConfigUtils.parseKeyInfo("ADMOB"));
    }

    @Test
    public void placementIdsKeepConfiguredNetworksWithTheirWeights() {
        // the app started the SDK with one network, ADMOB
        AdIdList ids = AdConfigUtils.buildPlacementIds(Arrays.asList(
                item("ADMOB", "a", "1", 30), item("FACEBOOK", "b", "0", 0), item("admob", "c", "0", 0)));
        // The FACEBOOK item is dropped; the lowercase entry keeps its own spelling in the key
        // while still passing the platform check.
        assertEquals(Arrays.asList("ADMOB~a~1", "admob~c~0"), ids.getIds());
        assertEquals(Arrays.asList(30, 0), ids.getWeights());
        assertEquals(Collections.emptyList(), AdConfigUtils.buildPlacementIds(
                Collections.singletonList(item("FACEBOOK", "b", "0", 0))).getIds());
        // An empty or null item list gives null, whereas a list whose items are all filtered out
        // gives an empty id list.
        assertNull(AdConfigUtils.buildPlacementIds(Collections.emptyList()));
        assertNull(AdConfigUtils.buildPlacementIds(null));
    }
}
