/*
 * Rotates through a configured list of ad ids, using a per-id weight that randomly skips ids, and
 * parses the chosen id into key info. With runOnMainThread false, pickNext works synchronously and
 * returns the result. Run by pickInBackground on the executor, it posts the result to the handler
 * instead. index and errorCount are shared by both paths. advanceAfterError and reset bound how
 * many failed ids a loader walks through.
 */
package app.ad.mediation.switcher;

import android.os.Handler;

import adsdk.core.AdManager;
import app.ad.model.AdIdList;
import app.ad.model.AdKeyInfo;
import app.ad.util.AdConfigUtils;
import app.ad.util.AdLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

public class AdIdSwitcher implements CacheStore {
    /**
     * 广告ID
     */
    public List<String> switchIds;
    /**
     * 跳过比率
     */
    public List<Number> jumpRates;
    /**
     * Next position to try. It can equal the list size after the last id, and pickNext wraps it
     * back to 0.
     */
    public int index = 0;
    /**
     * Failures counted since the last reset; advanceAfterError compares this count with the number
     * of ids.
     */
    public int errorCount = 0;
    public Random random;
    /**
     * True only once setConfig has received a list; before that, reset does nothing.
     */
    public boolean initialized;
    public final ExecutorService executor;
    public final Handler handler;

    /**
     * A null list leaves switchIds null. Every pick then yields null, and advanceAfterError
     * returns false at once.
     */
    public AdIdSwitcher(AdIdList adIDList) {
        setConfig(adIDList);
        random = new Random();
        executor = AdManager.getInstance().getExecutor();
        handler = AdManager.getInstance().getHandler();
    }

    public void setConfig(AdIdList adIDList) {
        if (adIDList == null) {
            return;
        }

        switchIds = new LinkedList<>();
        jumpRates = new LinkedList<>();
        // Ids and weights are parallel lists: the weight at a position belongs to the id at that
        // position, so there must be at least as many weights as ids.
        switchIds.addAll(0, adIDList.getIds());
        jumpRates.addAll(0, adIDList.getWeights());

        initialized = true;
    }

    public final AdKeyInfo pickNext(boolean runOnMainThread, boolean increment, IdSwitchCallback callback) {
        boolean hasIds = switchIds != null && !switchIds.isEmpty();
        // 为空时回调null
        if (!hasIds) {
            if (runOnMainThread) {
                // With no ids the background path still answers, with null, so the loader's
                // missing-id branch runs.
                handler.post(() -> callback.onResult(null));
            }
            return null;
        }

        // 轮询
        if (index >= switchIds.size()) {
            // With three ids, index reaches 3 after the third pick and wraps to 0 here.
            index = 0;
        }

        // 根据权重判断是否需要跳过当前ID
        String switchId = switchIds.get(index);
        int jump = jumpRates.get(index).intValue();
        // roll is in 1..100. A weight of 30 skips when roll is 31..100, so the id is kept 30% of
        // the time. A weight of 0 or 100 and above never skips.
        int roll = random.nextInt(100) + 1;
        boolean needJump = jump > 0 && jump < roll;

        AdLogger.verbose("switch id = " + switchId + ", random = " + roll +", jump = " + jump + ", need jump : " + needJump + ", originIds: " + switchIds.size());
        // 跳过
        if (switchIds.size() > 1 && needJump) {
            index++;
            if (runOnMainThread) {
                pickInBackground(increment, callback);
                return null;
            }
            return pick(increment);
        }

        if (runOnMainThread) {
            // deliverSwitchId advances index on the handler thread when the post runs, not here.
            handler.post(() -> deliverSwitchId(callback, switchId));
            return null;
        }

        index++;
        return AdConfigUtils.parseKeyInfo(switchId);
    }

    public boolean advanceAfterError() {
        errorCount++;
        // With three ids, successive calls return true, true, false.
        boolean hasMore = switchIds != null && errorCount < switchIds.size();
        AdLogger.warn("switch id error count = " + errorCount + ", total ids count = " + (switchIds != null ? switchIds.size() : 0));
        return hasMore;
    }

    public void reset() {
        if (!initialized) {
            return;
        }
        index = 0;
        errorCount = 0;
    }

    private void deliverSwitchId(IdSwitchCallback callback, String switchId) {
        AdKeyInfo keyInfo;

        index++;
        keyInfo = AdConfigUtils.parseKeyInfo(switchId);

        callback.onResult(keyInfo);
    }

    public void pickInBackground(boolean increment, final IdSwitchCallback callback){
        executor.execute(() -> pickOnExecutor(increment, callback));
    }

    private void pickOnExecutor(boolean increment, final IdSwitchCallback callback) {
        pickNext(true, increment, callback);
    }

    public AdKeyInfo pick(boolean increment) {
        return pickNext(false, increment, null);
    }
}
