/*
 * Callbacks for items, completion, errors and the subscription's disposable handle.
 */
package reactive;

import io.reactivex.disposables.Disposable;

public interface Observer<T> {

    void onNext(T t);

    void onComplete();

    void onError(Throwable e);

    void onSubscribe(Disposable d);

}
