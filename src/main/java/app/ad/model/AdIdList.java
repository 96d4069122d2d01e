/*
 * Pairs ad keys with weights in two parallel lists, where weights at index i belongs to ids at
 * index i, so builders always append to both together.
 */
package app.ad.model;

import java.util.List;

public class AdIdList {

    /**
     * 广告ID集合
     */
    private List<String> ids;

    /**
     * 权重集合
     */
    private List<Number> weights;

    public AdIdList(List<String> ids, List<Number> weights) {
        this.ids = ids;
        this.weights = weights;
    }

    public List<String> getIds() {
        return ids;
    }

    public List<Number> getWeights() {
        return weights;
    }
}
