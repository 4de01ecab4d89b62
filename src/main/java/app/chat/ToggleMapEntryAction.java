/*
 * Callback that writes the negation of a captured flag into a snapshot state map under a captured
 * key.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

public final class ToggleMapEntryAction implements Function0 {
    public final SnapshotStateMap map;
    public final String key;
    public final boolean value;

    public ToggleMapEntryAction(SnapshotStateMap map, String str, boolean z) {
        this.map = map;
        this.key = str;
        this.value = z;
    }

    @Override
    public final Object invoke() {
        // The flag is fixed at construction, so calling twice writes the same value; a captured
        // true always stores false.
        Boolean boolObj = Boolean.valueOf(!this.value);
        this.map.put(this.key, boolObj);
        return Unit.INSTANCE;
    }
}
