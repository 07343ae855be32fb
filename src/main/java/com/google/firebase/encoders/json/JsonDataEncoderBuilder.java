/*
 * Collects encoders keyed by class and builds a DataEncoder that writes any object as JSON through
 * a JsonValueObjectEncoderContext. Each class has at most one encoder, because registering an
 * object encoder removes any value encoder for that class and the reverse. String, Boolean and
 * Date start with value encoders. A type with no entry that is not a number, collection or map
 * goes to the fallback, which throws EncodingException. The built encoder reads the builder's maps
 * and flags at each call, so registrations made after build() still apply to it.
 */
package com.google.firebase.encoders.json;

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

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

public final class JsonDataEncoderBuilder implements EncoderConfig {

    // Object encoders, keyed by type
    private final Map objectEncoders = new HashMap<>();
    // Value encoders, keyed by type
    private final Map valueEncoders = new HashMap<>();
    // Used for types that have no registered encoder
    private ObjectEncoder fallbackEncoder = DEFAULT_FALLBACK_ENCODER;
    /**
     * When true, named fields with a null value are left out instead of being written as JSON
     * null. A null passed directly to encode is still written as null.
     */
    private boolean ignoreNullValues = false;

    /**
     * The defaults are value encoders, so a later registerEncoder call for the same class replaces
     * them.
     */
    public JsonDataEncoderBuilder() {
        registerEncoder(String.class, STRING_VALUE_ENCODER);
        registerEncoder(Boolean.class, BOOLEAN_VALUE_ENCODER);
        // Lookup uses the object's exact class, so a subclass of Date does not match this entry.
        registerEncoder(Date.class, TIMESTAMP_ENCODER);
    }

    /**
     * The context argument is not used. The message names the object's canonical class, which is
     * null for anonymous and local classes.
     */
    private static final ObjectEncoder DEFAULT_FALLBACK_ENCODER = (obj, ctx) -> throwNoEncoder(obj, (ObjectEncoderContext) ctx);

    private static final ValueEncoder STRING_VALUE_ENCODER = (obj, ctx) -> encodeString((String) obj, (ValueEncoderContext) ctx);

    private static final ValueEncoder BOOLEAN_VALUE_ENCODER = (obj, ctx) -> encodeBoolean((Boolean) obj, (ValueEncoderContext) ctx);

    private static final TimestampEncoder TIMESTAMP_ENCODER = new TimestampEncoder();

    // Writes dates as ISO-8601 strings in UTC. SimpleDateFormat is not thread-safe, so rfc339 is only
    // a template: each call formats with its own copy.
    private static final class TimestampEncoder implements ValueEncoder {

        private static final DateFormat rfc339
                = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            rfc339.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public void encode(Date obj, ValueEncoderContext ctx) throws IOException{
            // For example, a Date at epoch millisecond 0 is written as "1970-01-01T00:00:00.000Z".
            ctx.add(((DateFormat) rfc339.clone()).format(obj));
        }

        @Override
        public void encode(Object o, Object o2) throws IOException {
            // Bridges the untyped interface method to the typed overload. A value that is not a
            // Date fails here with a ClassCastException.
            encode((Date)o, (ValueEncoderContext)o2);
        }
    }

    private static void throwNoEncoder(Object obj, ObjectEncoderContext ctx) {
        throw new EncodingException("Couldn't find encoder for type "
                + obj.getClass().getCanonicalName());
    }

    @Override
    public JsonDataEncoderBuilder registerEncoder(Class cls, ObjectEncoder enc) {
        objectEncoders.put(cls, enc);
        // Removing the value encoder keeps a class in one map only; otherwise the object encoder
        // would shadow it, since the context checks object encoders first.
        valueEncoders.remove(cls);
        return this;
    }

    public JsonDataEncoderBuilder registerEncoder(Class cls, ValueEncoder enc) {
        valueEncoders.put(cls, enc);
        objectEncoders.remove(cls);
        return this;
    }

    private static void encodeString(String obj, ValueEncoderContext ctx) throws IOException {
        ctx.add(obj);
    }

    private static void encodeBoolean(Boolean obj, ValueEncoderContext ctx) throws IOException {
        ctx.add(obj);
    }

    public DataEncoder build() {
        return new DataEncoder() {
            @Override
            public String encode(Object obj) {
                final StringWriter sr = new StringWriter();
                try {
                    // StringWriter does not itself throw IOException. Any IOException raised by an
                    // encoder is dropped here, and the text written up to that point is returned.
                    encode(obj, sr);
                } catch (IOException e) {}
                return sr.toString();
            }

            @Override
            public void encode(Object obj, Writer writer) throws IOException {
                // Fields are read at each call, so later registrations or ignoreNullValues() also affect encoders
                // obtained earlier.
                final JsonValueObjectEncoderContext w = new JsonValueObjectEncoderContext(
                        writer,
                        JsonDataEncoderBuilder.this.objectEncoders,
                        JsonDataEncoderBuilder.this.valueEncoders,
                        JsonDataEncoderBuilder.this.fallbackEncoder,
                        JsonDataEncoderBuilder.this.ignoreNullValues);
                // inline false wraps an object encoder's fields in their own braces at the top
                // level.
                w.add(obj,false);
                // Only flushes. The given writer is not closed and stays with the caller.
                w.close();
            }
        };
    }

    public JsonDataEncoderBuilder configureWith(Configurator configurable) {
        // The configurator receives this builder as an EncoderConfig, so it can register object
        // encoders only.
        configurable.configure(this);
        return this;
    }

    public JsonDataEncoderBuilder ignoreNullValues(boolean b) {
        this.ignoreNullValues = b;
        return this;
    }
}
