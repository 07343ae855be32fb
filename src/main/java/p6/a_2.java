package p6;

/** Registers its encoders on the given config. */
public interface a_2 {

    void a(b_2 config);
}
