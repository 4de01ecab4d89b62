package app.encoding2;

import app.cytalio.ColumnLists;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    public NullOutputStream() {
    }

    /**
     * Discards the specified byte.
     */
    @Override
    public final void write(int b) {
    }

    /**
     * Discards the specified byte array.
     */
    @Override
    public final void write(byte[] b) {
        // Dereferences the array so that null fails even though nothing is stored.
        b.getClass();
    }

    /**
     * Discards the specified byte array.
     */
    @Override
    public final void write(byte[] b, int off, int len) {
        b.getClass();
        // Offset and length are still validated, although no bytes are kept.
        ColumnLists.checkPositionIndexes(off, off + len, b.length);
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }
}
