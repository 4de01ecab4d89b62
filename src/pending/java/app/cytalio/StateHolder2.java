package app.cytalio;

import androidx.compose.runtime.ComposerKt;
import ui.runtime.MutableState2;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * Pair of observable states that starts as null and false.
 */
public final class StateHolder2 {
    public final MutableState2 value;
    public final MutableState2 flag;

    public StateHolder2() {
        this.value = SnapshotStateKt.mutableStateOf$default(null, null, 2, null);
        Boolean bool = Boolean.FALSE;
        this.flag = SnapshotStateKt.mutableStateOf$default(bool, null, 2, null);
    }
}
