package reactive;

import streams.StreamPublisher;

/**
 * Turns a FlowSource of one type into a publisher of another.
 */
public interface FlowableTransformer<Upstream, Downstream> {
    StreamPublisher<Downstream> apply(FlowSource<Upstream> upstream);
}
