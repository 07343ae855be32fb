package com.google.firebase.encoders.json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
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
final class JsonValueObjectEncoderContext implements ObjectEncoderContext, ValueEncoderContext {

    private final JsonWriter writer;
    private final Map objectEncoders;
    private final Map valueEncoders;
    private final ObjectEncoder fallback;
    private final boolean ignoreNullValues;

    JsonValueObjectEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, ObjectEncoder fallback,
            boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes obj; when inline, an object's fields go into the enclosing object. */
    JsonValueObjectEncoderContext add(Object obj, boolean inline) throws IOException {
        // A bare null is written as JSON null even with ignoreNullValues; only named fields are
        // dropped.
        if (obj == null) {
            writer.nullValue();
            return this;
        }
        // Lookup uses the exact class, so a subclass of a registered type falls through to the
        // checks below.
        ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            return encodeObject(objectEncoder, obj, inline);
        }
        ValueEncoder valueEncoder = (ValueEncoder) valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(obj, this);
            return this;
        }
        // Checked after the maps, so an encoder registered for the exact class overrides these
        // defaults.
        if (obj instanceof Number) {
            writer.value((Number) obj);
            return this;
        }
        // Items are written in iteration order and never inlined.
        if (obj instanceof Collection) {
            writer.beginArray();
            for (Object item : (Collection) obj) {
                add(item, false);
            }
            writer.endArray();
            return this;
        }
        if (obj instanceof Map) {
            writer.beginObject();
            for (Object entry : ((Map) obj).entrySet()) {
                // Keys go through String.valueOf, so a null key becomes "null"; null values follow
                // ignoreNullValues.
                add(String.valueOf(((Map.Entry) entry).getKey()), ((Map.Entry) entry).getValue());
            }
            writer.endObject();
            return this;
        }
        return encodeObject(fallback, obj, inline);
    }

    private JsonValueObjectEncoderContext encodeObject(ObjectEncoder encoder, Object obj, boolean inline) throws IOException {
        // Inline skips the braces, so the encoder's fields join the object already open.
        if (!inline) writer.beginObject();
        encoder.encode(obj, this);
        if (!inline) writer.endObject();
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(String name, Object value) throws IOException {
        // The name is written only when the value is kept, so a dropped field leaves no dangling
        // key.
        if (value == null && ignoreNullValues) {
            return this;
        }
        writer.name(name);
        return add(value, false);
    }

    @Override
    public JsonValueObjectEncoderContext add(String value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public JsonValueObjectEncoderContext add(boolean value) throws IOException {
        writer.value(value);
        return this;
    }

    /** Flushes what was written to the writer. */
    void close() throws IOException {
        writer.flush();
    }
}
