package d.c.b.d.f;

/**
 * Stand-in for the Play services task completion listener.
 */
public interface d_2<TResult> {
    void a(i_2<TResult> task);
}
