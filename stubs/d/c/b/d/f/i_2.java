package d.c.b.d.f;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play services Task: a task that is already done, with a result or an
 * exception. Each listener added runs once, posted to the main looper.
 */
public class i_2<TResult> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final TResult result;
    private final Exception exception;

    private i_2(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> i_2<T> forResult(T result) {
        return new i_2<>(result, null);
    }

    /** isSuccessful */
    public boolean t() {
        return exception == null;
    }

    /** addOnSuccessListener(Activity, listener) */
    public i_2<TResult> i(Activity activity, f_2<? super TResult> listener) {
        if (exception == null) {
            MAIN.post(() -> listener.c(result));
        }
        return this;
    }

    /** addOnFailureListener(Activity, listener) */
    public i_2<TResult> f(Activity activity, e_2 listener) {
        return g(listener);
    }

    /** addOnFailureListener */
    public i_2<TResult> g(e_2 listener) {
        if (exception != null) {
            MAIN.post(() -> listener.d(exception));
        }
        return this;
    }

    /** addOnCanceledListener: a finished task is never canceled. */
    public i_2<TResult> a(c_2 listener) {
        return this;
    }

    /** addOnCompleteListener(Activity, listener) */
    public i_2<TResult> c(Activity activity, d_2<TResult> listener) {
        MAIN.post(() -> listener.a(this));
        return this;
    }
}
