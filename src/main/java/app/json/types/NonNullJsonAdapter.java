/*
 * Wraps another adapter so that JSON null is rejected in both directions. Reading a null token or
 * writing a null value throws JsonDataException naming the current path, and every other value
 * goes to the delegate unchanged.
 */
package app.json.types;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonReader.Token;
import com.squareup.moshi.JsonWriter;

public final class NonNullJsonAdapter extends JsonAdapter {
    public final JsonAdapter delegate;

    public NonNullJsonAdapter(final JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object fromJson(final JsonReader reader) throws java.io.IOException {
        // peek only looks ahead, so when this throws, the null token is left unconsumed in the
        // reader.
        if (reader.peek() == JsonReader.Token.NULL) {
            throw new JsonDataException("Unexpected null at " + reader.getPath());
        } else {
            return delegate.fromJson(reader);
        }
    }

    @Override
    public final void toJson(final JsonWriter writer, final Object value) throws java.io.IOException {
        if (value == null) {
            throw new JsonDataException("Unexpected null at " + writer.getPath());
        } else {
            delegate.toJson(writer, value);
        }
    }

    @Override
    public final String toString() {
        return delegate + ".nonNull()";
    }
}
