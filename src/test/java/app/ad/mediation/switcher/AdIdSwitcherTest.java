/*
 * Exercises AdIdSwitcher's rotation over an AdIdList of keys "ADMOB~id<i>~0" that carry one weight
 * each. A fixed Random is put into the switcher's random field, which makes every skip decision
 * predictable. pickNext, advanceAfterError and reset are called in sequence on one switcher to
 * show how its position moves. The main looper's shadow is idled so that callbacks the switcher
 * posts to the main thread get to run.
 */
package app.ad.mediation.switcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.ad.model.AdIdList;
import app.ad.model.AdKeyInfo;

/** Id rotation, skip weights, move-on after an error, reset. */
@RunWith(RobolectricTestRunner.class)
public class AdIdSwitcherTest {

    /**
     * Ids are numbered by position, so "id0" belongs to the first weight; Number... lets the tests
     * pass Integer weights straight into the AdIdList.
     */
    private static AdIdSwitcher switcher(Number... weights) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < weights.length; i++) {
            ids.add("ADMOB~id" + i + "~0");
        }
        return new AdIdSwitcher(new AdIdList(ids, Arrays.asList(weights)));
    }

    /** A draw that always gives r = roll (1..100). */
    private static Random rolling(int roll) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                // Returns roll - 1 whatever the bound, so the draw the switcher sees comes out as
                // roll.
                return roll - 1;
            }
        };
    }

    private static String next(AdIdSwitcher switcher) {
        // Picks with both flags false and no callback, and keeps only the position id of the
        // result.
        return switcher.pickNext(false, false, null).getPosId();
    }

    @Test
    public void rotatesInOrderAndWraps() {
        AdIdSwitcher switcher = switcher(0, 0, 0);
        // Weight 0 never skips, so three picks walk the list and the fourth wraps back to id0.
        assertEquals(Arrays.asList("id0", "id1", "id2", "id0"),
                Arrays.asList(next(switcher), next(switcher), next(switcher), next(switcher)));
    }

    @Test
    public void weightKeepsAnIdForRollsUpToItAndSkipsAbove() {
        AdIdSwitcher switcher = switcher(30, 0);
        // A roll of 30 equals id0's weight of 30, so id0 is kept; the next pick moves on to id1.
        switcher.random = rolling(30);
        assertEquals("id0", next(switcher));
        assertEquals("id1", next(switcher));
        switcher.random = rolling(31);
        // id0 is skipped at 31; weight 0 never skips
        assertEquals("id1", next(switcher));
        // weight 100 never skips; a lone id is never skipped
        AdIdSwitcher full = switcher(100, 0);
        full.random = rolling(100);
        assertEquals("id0", next(full));
        AdIdSwitcher lone = switcher(1);
        lone.random = rolling(100);
        assertEquals("id0", next(lone));
    }

    @Test
    public void errorsMoveOnUntilEveryIdFailedThenResetStartsOver() {
        AdIdSwitcher switcher = switcher(0, 0, 0);
        next(switcher);
        next(switcher);
        // After two picks, the first two errors still find an id that has not failed and return
        // true; the third returns false because every id has now failed.
        assertTrue(switcher.advanceAfterError());
        assertTrue(switcher.advanceAfterError());
        assertFalse(switcher.advanceAfterError());
        // reset clears the failures and the position, so the next pick is id0 again and an error
        // can move on once more.
        switcher.reset();
        assertEquals("id0", next(switcher));
        assertTrue(switcher.advanceAfterError());
    }

    @Test
    public void noIdsGiveNull() {
        AdIdSwitcher switcher = new AdIdSwitcher(null);
        // With a null list, a direct pick returns null and there is nothing to advance to.
        assertNull(switcher.pickNext(false, false, null));
        assertFalse(switcher.advanceAfterError());
        AdKeyInfo[] delivered = {new AdKeyInfo(null, "x", "0")};
        // The holder starts non-null, so finding null after the looper is idled shows the callback
        // ran with null rather than not at all.
        switcher.pickNext(true, false, keyInfo -> delivered[0] = keyInfo);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(delivered[0]);
    }

    @Test
    public void backgroundPickIsDeliveredOnTheMainThread() throws Exception {
        AdIdSwitcher switcher = switcher(0, 0);
        List<String> delivered = new ArrayList<>();
        // The callback records the id plus whether it ran on the main looper, e.g. "id0true".
        switcher.pickInBackground(false, keyInfo -> delivered.add(keyInfo.getPosId() + (Looper.myLooper() == Looper.getMainLooper())));
        // Polls up to 200 times at 10 ms, about 2 s in all, idling the main looper each round so
        // the posted result can be delivered.
        for (int i = 0; i < 200 && delivered.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("id0true"), delivered);
        // The background pick moved the position just as a direct one does, so the next direct
        // pick is id1.
        assertEquals("id1", next(switcher));
    }
}
