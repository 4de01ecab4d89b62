package schema.descriptor;

import java.io.IOException;

/** Writes one object as a bare value to a {@link ValueWriter}. */
public interface ValueEncoder {
    void encode(Object obj, Object writer) throws IOException;
}
