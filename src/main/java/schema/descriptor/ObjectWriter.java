package schema.descriptor;

import java.io.IOException;

/** Receives the named fields of an object being encoded. */
public interface ObjectWriter {
    ObjectWriter add(FieldDescriptor field, Object value) throws IOException;

    ObjectWriter addInt(FieldDescriptor field, int value) throws IOException;

    ObjectWriter addLong(FieldDescriptor field, long value) throws IOException;
}
