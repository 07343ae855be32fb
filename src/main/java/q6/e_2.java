package q6;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes one value as JSON, using the encoder registered for each object's type: object encoders
 * write a JSON object of named fields, value encoders a single value. Numbers, collections and
 * maps without an encoder are written as JSON numbers, arrays and objects; anything else goes to
 * the fallback encoder.
 */
final class e_2 implements o6.e_2, o6.g_2 {

    private final JsonWriter writer;
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final o6.d_2 fallback;
    private final boolean ignoreNullValues;

    e_2(Writer writer, Map objectEncoders, Map valueEncoders, o6.d_2 fallback,
            boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes obj; when inline, an object's fields go into the enclosing object. */
    e_2 i(Object obj, boolean inline) throws IOException {
        if (obj == null) {
            writer.nullValue();
            return this;
        }
        o6.d_2 objectEncoder = (o6.d_2) objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            return encodeObject(objectEncoder, obj, inline);
        }
        o6.f_2 valueEncoder = (o6.f_2) valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            valueEncoder.a(obj, this);
            return this;
        }
        if (obj instanceof Number) {
            writer.value((Number) obj);
            return this;
        }
        if (obj instanceof Collection) {
            writer.beginArray();
            for (Object item : (Collection) obj) {
                i(item, false);
            }
            writer.endArray();
            return this;
        }
        if (obj instanceof Map) {
            writer.beginObject();
            for (Object entry : ((Map) obj).entrySet()) {
                a(String.valueOf(((Map.Entry) entry).getKey()), ((Map.Entry) entry).getValue());
            }
            writer.endObject();
            return this;
        }
        return encodeObject(fallback, obj, inline);
    }

    private e_2 encodeObject(o6.d_2 encoder, Object obj, boolean inline) throws IOException {
        if (!inline) writer.beginObject();
        encoder.a(obj, this);
        if (!inline) writer.endObject();
        return this;
    }

    @Override
    public e_2 a(String name, Object value) throws IOException {
        if (value == null && ignoreNullValues) {
            return this;
        }
        writer.name(name);
        return i(value, false);
    }

    @Override
    public e_2 c(String value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public e_2 d(boolean value) throws IOException {
        writer.value(value);
        return this;
    }

    /** Flushes what was written to the writer. */
    void r() throws IOException {
        writer.flush();
    }
}
