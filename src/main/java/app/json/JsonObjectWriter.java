/*
 * Streams Java values as JSON through one android.util.JsonWriter. writeValue picks a form by type
 * in a fixed order: null, Number, arrays, Collection, Map, a per-class ObjectEncoder, a per-class
 * ValueEncoder, Enum, then the fallback encoder. Encoders are handed this writer and call add,
 * addInt, addLong, writeString or writeBoolean, and add recurses into writeValue, so nested values
 * stream depth-first into the same JsonWriter. Named values pass through writeNamedValue, where
 * ignoreNullValues decides whether a null field is skipped or written as null.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import schema.descriptor.EncodingException;
import schema.descriptor.FieldDescriptor;
import schema.descriptor.ObjectEncoder;
import schema.descriptor.ObjectWriter;
import app.json.ValueEncoder;
import schema.descriptor.ValueWriter;

/** Writes JSON values through a JsonWriter using registered object and value encoders. */
public final class JsonObjectWriter implements ObjectWriter, ValueWriter {
    /**
     * Set to true by the constructor and final, so it cannot change afterwards; checkOpen throws
     * only when it is false.
     */
    public final boolean open;
    /**
     * Maps a Class to the ObjectEncoder used for it, looked up by the exact runtime class, so a
     * subclass does not pick up its parent's encoder.
     */
    public final Map objectEncoders;
    public final ObjectEncoder fallbackEncoder;
    /**
     * When true, a null named value drops both the name and the value; when false, the name is
     * written with a JSON null.
     */
    public final boolean ignoreNullValues;
    public final JsonWriter writer;
    /**
     * Maps a Class to a ValueEncoder that writes a bare value with no surrounding object;
     * consulted only after objectEncoders misses.
     */
    public final Map valueEncoders;

    public JsonObjectWriter(BufferedWriter bufferedWriter, HashMap hashMap, HashMap hashMap2, MapEntryEncoder mapEntryEncoder, boolean z) {
        this.open = true;
        // All output, however deeply nested, goes through this single JsonWriter wrapping the
        // given buffered writer.
        this.writer = new JsonWriter(bufferedWriter);
        this.objectEncoders = hashMap;
        this.valueEncoders = hashMap2;
        this.fallbackEncoder = mapEntryEncoder;
        this.ignoreNullValues = z;
    }

    @Override
    public final ObjectWriter add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        // Takes the descriptor's name and follows the null rule of writeNamedValue.
        return writeNamedValue(obj, fieldDescriptor.name);
    }

    @Override
    public final ObjectWriter addLong(FieldDescriptor fieldDescriptor, long j) throws IOException {
        // A primitive long cannot be null, so the name and value are always written, whatever
        // ignoreNullValues says; addInt behaves the same way.
        String name = fieldDescriptor.name;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(j);
        return this;
    }

    @Override
    public final ValueWriter writeString(String str) throws IOException {
        checkOpen();
        this.writer.value(str);
        return this;
    }

    @Override
    public final ValueWriter writeBoolean(boolean z) throws IOException {
        checkOpen();
        this.writer.value(z);
        return this;
    }

    @Override
    public final ObjectWriter addInt(FieldDescriptor fieldDescriptor, int i) throws IOException {
        String name = fieldDescriptor.name;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(i);
        return this;
    }

    /**
     * Writes one unnamed value, so it must be called where JsonWriter expects a value, such as
     * after name or inside an array.
     */
    public final JsonObjectWriter writeValue(Object obj) throws IOException {
        JsonWriter jsonWriter = this.writer;
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        // Numbers are tested before arrays and encoders, so a Number subclass never reaches a
        // registered encoder.
        if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return this;
        }
        if (obj.getClass().isArray()) {
            // A byte[] becomes one Base64 string rather than a JSON array of numbers.
            if (obj instanceof byte[]) {
                byte[] bArr = (byte[]) obj;
                checkOpen();
                jsonWriter.value(Base64.encodeToString(bArr, 2));
                return this;
            }
            // Other arrays open a JSON array; each primitive kind has its own loop so elements are
            // written without boxing.
            jsonWriter.beginArray();
            boolean z = obj instanceof int[];
            int i = 0;
            if (z) {
                int[] iArr = (int[]) obj;
                int length = iArr.length;
                while (i < length) {
                    jsonWriter.value(iArr[i]);
                    i++;
                }
            } else if (obj instanceof long[]) {
                long[] jArr = (long[]) obj;
                int length2 = jArr.length;
                while (i < length2) {
                    checkOpen();
                    this.writer.value(jArr[i]);
                    i++;
                }
            } else if (obj instanceof double[]) {
                double[] dArr = (double[]) obj;
                int length3 = dArr.length;
                while (i < length3) {
                    jsonWriter.value(dArr[i]);
                    i++;
                }
            } else if (obj instanceof boolean[]) {
                boolean[] zArr = (boolean[]) obj;
                int length4 = zArr.length;
                while (i < length4) {
                    jsonWriter.value(zArr[i]);
                    i++;
                }
            } else if (obj instanceof Number[]) {
                Number[] numberArr = (Number[]) obj;
                int length5 = numberArr.length;
                while (i < length5) {
                    writeValue(numberArr[i]);
                    i++;
                }
            } else {
                Object[] objArr = (Object[]) obj;
                int length6 = objArr.length;
                while (i < length6) {
                    writeValue(objArr[i]);
                    i++;
                }
            }
            jsonWriter.endArray();
            return this;
        }
        // Collections become JSON arrays in iteration order.
        if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            jsonWriter.beginArray();
            for (Object obj2 : collection) {
                writeValue(obj2);
            }
            jsonWriter.endArray();
            return this;
        }
        // Maps become JSON objects; each entry goes through writeNamedValue, so ignoreNullValues
        // also drops entries whose value is null.
        if (obj instanceof Map) {
            Map map = (Map) obj;
            jsonWriter.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                try {
                    // Keys must be Strings; e.g. an Integer key 5 fails the cast and is rethrown
                    // as an EncodingException naming 5 and java.lang.Integer.
                    writeNamedValue(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        // A registered object encoder wins over value encoders and over the Enum name, and its
        // output is wrapped in braces.
        ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            jsonWriter.beginObject();
            objectEncoder.encode(obj, this);
            jsonWriter.endObject();
            return this;
        }
        ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(obj, this);
            return this;
        }
        // Enums with no registered encoder are written as their name() string.
        if (obj instanceof Enum) {
            String name = ((Enum) obj).name();
            checkOpen();
            jsonWriter.value(name);
            return this;
        }
        // Strings and Booleans have no branch above, so without a registered encoder they also
        // land here, inside an open object; MapEntryEncoder then either treats the value as a
        // Map.Entry or throws EncodingException.
        jsonWriter.beginObject();
        this.fallbackEncoder.encode(obj, this);
        jsonWriter.endObject();
        return this;
    }

    /**
     * Writes a name and its value; e.g. for a null value under "a", nothing is written when
     * ignoreNullValues is true, and "a":null is written when it is false.
     */
    public final JsonObjectWriter writeNamedValue(Object obj, String str) throws IOException {
        if (this.ignoreNullValues) {
            if (obj == null) {
                return this;
            }
            checkOpen();
            this.writer.name(str);
            return writeValue(obj);
        }
        checkOpen();
        this.writer.name(str);
        if (obj == null) {
            this.writer.nullValue();
            return this;
        }
        return writeValue(obj);
    }

    /**
     * Called before writes so that no write proceeds while open is false.
     */
    public final void checkOpen() {
        if (!this.open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
