package q6;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import o6.a_2;
import o6.f_2;
import o6.g_2;

/**
 * Holds object and value encoders keyed by type. Each encode call builds a new writer from the
 * current maps, fallback and flag.
 */
public final class d_2 implements p6.b_2 {

    // Object encoders, keyed by type
    private final Map a = new HashMap<>();
    // Value encoders, keyed by type
    private final Map  b = new HashMap<>();
    // Used for types that have no registered encoder
    private o6.d_2 c = e;
    private boolean d = false;

    /**
     * The defaults are value encoders, so a later a() call for the same class replaces them.
     */
    public d_2() {
        p(String.class, f);
        p(Boolean.class, g);
        p(Date.class, h);
    }

    /**
     * Default fallback for unregistered types: always throws, naming the type.
     */
    private static final o6.d_2 e = (obj, ctx) -> l(obj, (o6.e_2) ctx);

    private static final f_2 f = (obj, ctx) -> m((String) obj, (g_2) ctx);

    private static final f_2 g = (obj, ctx) -> n((Boolean) obj, (g_2) ctx);

    private static final b_2 h = new b_2();

    // Writes dates as ISO-8601 strings in UTC. SimpleDateFormat is not thread-safe, so a is only
    // a template: each call formats with its own copy.
    private static final class b_2 implements f_2 {

        private static final DateFormat a
                = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            // The pattern writes a literal 'Z', so formatting must be in UTC. Otherwise local time
            // would be labelled as UTC.
            a.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public void b(Date obj, g_2 ctx) throws IOException{
            ctx.c(((DateFormat) a.clone()).format(obj));
        }

        @Override
        public void a(Object o, Object o2) throws IOException {
            b((Date)o, (g_2)o2);
        }
    }

    private static void l(Object obj, o6.e_2 ctx) {
        throw new o6.b_2("Couldn't find encoder for type "
                + obj.getClass().getCanonicalName());
    }

    @Override
    public d_2 a(Class cls, o6.d_2 enc) {
        // A type keeps only one encoder. Registering one kind drops any encoder of the other kind.
        a.put(cls, enc);
        b.remove(cls);
        return this;
    }

    public d_2 p(Class cls, f_2 enc) {
        b.put(cls, enc);
        a.remove(cls);
        return this;
    }

    private static void m(String obj, g_2 ctx) throws IOException {
        ctx.c(obj);
    }

    private static void n(Boolean obj, g_2 ctx) throws IOException {
        ctx.d(obj);
    }

    public a_2 i() {
        return new a_2() {
            @Override
            public String a(Object obj) {
                final StringWriter sr = new StringWriter();
                try {
                    b(obj, sr);
                } catch (IOException e) {}
                return sr.toString();
            }

            @Override
            public void b(Object obj, Writer writer) throws IOException {
                // Fields are read at each call, so later registrations or k() also affect encoders
                // obtained earlier.
                final e_2 w = new e_2(
                        writer,
                        d_2.this.a,
                        d_2.this.b,
                        d_2.this.c,
                        d_2.this.d);
                w.i(obj,false);
                w.r();
            }
        };
    }

    /**
     * Lets the given configurable register its encoders on this instance.
     */
    public d_2 j(p6.a_2 configurable) {
        configurable.a(this);
        return this;
    }

    /**
     * Stored flag, passed to every writer built after this call.
     */
    public d_2 k(boolean b) {
        this.d = b;
        return this;
    }
}
