package schema.descriptor;

import java.io.IOException;

/** Writes the fields of one object to an {@link ObjectWriter}. */
public interface ObjectEncoder {
    void encode(Object obj, Object writer) throws IOException;
}
