/*
 * Keeps two Compose snapshot states: status starts at ViewState.Idle and state starts at null.
 * Under structural equality, writing a value equal to the current one is not recorded as a change.
 * getState can return null.
 */
package app.cytalio;

import app.state.ViewState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class StateHolder {

    public final MutableState status = SnapshotStateKt.mutableStateOf(ViewState.Idle, SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState state = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());

    public final Object getState() {
        return this.state.getValue();
    }
}
