package d.c.b.d.f;

/**
 * Stand-in for the Play services task failure listener.
 */
public interface e_2 {
    void d(Exception e);
}
