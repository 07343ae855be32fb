package p6;

/** Takes object encoders keyed by type. */
public interface b_2 {

    b_2 a(Class cls, o6.d_2 encoder);
}
