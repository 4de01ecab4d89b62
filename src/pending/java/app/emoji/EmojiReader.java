/*
 * Holds the state for walking BrushFactory nodes from a fixed root: current node, stage, position
 * and last code point.
 */
package app.emoji;

import java.nio.ByteBuffer;

import metadata.MetadataTable;

public final class EmojiReader {
    public BrushFactory buffer;
    public int lastCodePoint = 0;
    public int position = 0;
    public int stage = 1;
    public BrushFactory current;
    public final BrushFactory root;

    public EmojiReader(BrushFactory bufferPointer) {
        this.root = bufferPointer;
        this.current = bufferPointer;
    }

    /**
     * Returns to the root at stage 1 and position 0, and lastCodePoint is kept.
     */
    public final void reset() {
        this.stage = 1;
        this.current = this.root;
        this.position = 0;
    }

    /**
     * True when slot 6 of the current node's table has a nonzero offset and a nonzero byte there,
     * or when the last code point is 65039.
     */
    public final boolean hasVariationSelector() {
        int i;
        MetadataTable table = this.current.data.table();
        int offset = table.offset(6);
        if ((offset == 0 || ((ByteBuffer) table.buffer).get(offset + table.position) == 0) && (i = this.lastCodePoint) != 65039) {
            return false;
        }
        return true;
    }
}
