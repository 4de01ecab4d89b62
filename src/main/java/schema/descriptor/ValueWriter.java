package schema.descriptor;

import java.io.IOException;

/** Receives a single value being encoded. */
public interface ValueWriter {
    ValueWriter writeString(String value) throws IOException;

    ValueWriter writeBoolean(boolean value) throws IOException;
}
