/*
 * Two Compose snapshot states: a value starting at null and a flag starting at false. Both use
 * structural equality, so writing an equal value triggers no recomposition.
 */
package app.cytalio;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class StateHolder2 {
    public final MutableState value;
    public final MutableState flag;

    public StateHolder2() {
        this.value = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        Boolean bool = Boolean.FALSE;
        this.flag = SnapshotStateKt.mutableStateOf(bool, SnapshotStateKt.structuralEqualityPolicy());
    }
}
