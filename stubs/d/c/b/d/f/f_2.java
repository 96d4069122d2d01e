package d.c.b.d.f;

/**
 * Stand-in for the Play services task success listener.
 */
public interface f_2<TResult> {
    void c(TResult result);
}
