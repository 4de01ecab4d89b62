/*
 * Exposes the emoji code-point sequences held by SequenceTable as a set.
 */
package app.emoji;

import java.util.Set;

import support.SequenceTable;

public abstract class EmojiSequences {
    public static Set<int[]> emojiSequences() {
        return SequenceTable.getSequences();
    }
}
