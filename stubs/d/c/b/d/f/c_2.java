package d.c.b.d.f;

/**
 * Stand-in for the Play services task cancel listener.
 */
public interface c_2 {
    void b();
}
