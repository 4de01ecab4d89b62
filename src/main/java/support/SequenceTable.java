package support;

import android.os.Build;
import android.text.EmojiConsistency;

import java.util.Collections;
import java.util.Set;

/**
 * The emoji sequences the system font draws its own way (the app's copy of emoji2's package-private
 * exclusion list): from Android 14 on, what EmojiConsistency reports; before it, none.
 */
public final class SequenceTable {
    private SequenceTable() {
    }

    public static Set<int[]> getSequences() {
        if (Build.VERSION.SDK_INT >= 34) {
            return EmojiConsistency.getEmojiConsistencySet();
        }
        return Collections.emptySet();
    }
}
