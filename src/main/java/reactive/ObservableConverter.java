package reactive;

/**
 * Maps an Observable to any result type R.
 */
public interface ObservableConverter<T, R> {
    R apply(io.reactivex.Observable<T> upstream);
}
