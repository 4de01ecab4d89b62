/*
 * Wraps another adapter so that JSON null passes through as Java null, in reading and in writing,
 * without reaching the delegate. Every other value is handed to the delegate.
 */
package app.json.types;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

public final class NullSafeJsonAdapter extends JsonAdapter {
    public final JsonAdapter delegate;

    public NullSafeJsonAdapter(final JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object fromJson(final JsonReader reader) throws java.io.IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            // Consuming the null moves the reader past it; returning without this call would leave
            // the token in place for the next read.
            reader.nextNull();
            return null;
        } else {
            return delegate.fromJson(reader);
        }
    }

    @Override
    public final void toJson(final JsonWriter writer, final Object value) throws java.io.IOException {
        if (value == null) {
            writer.nullValue();
        } else {
            delegate.toJson(writer, value);
        }
    }

    @Override
    public final String toString() {
        return delegate + ".nullSafe()";
    }
}
