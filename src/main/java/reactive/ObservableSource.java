package reactive;

import streams.StreamObserver;
import streams.StreamSource;

/**
 * A StreamSource whose subscribe accepts a raw StreamObserver.
 */
public interface ObservableSource<T> extends StreamSource<T> {
    @Override
    void subscribe(StreamObserver observer);
}
