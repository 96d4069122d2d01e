package reactive;

import io.reactivex.Flowable;
import org.reactivestreams.Publisher;

/**
 * Turns a Flowable of one type into a publisher of another.
 */
public interface FlowableTransformer<Upstream, Downstream> {
    Publisher<Downstream> apply(Flowable<Upstream> upstream);
}
