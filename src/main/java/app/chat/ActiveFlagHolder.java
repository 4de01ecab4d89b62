package app.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * The four state holders start as false, false, null and null; enabled starts true.
 */
public final class ActiveFlagHolder {

    public final MutableState activeState;

    public final MutableState flagState;

    public final MutableState valueState;

    public final MutableState extraValueState;

    /** The composer's error, which the dismiss bag's kinds 0 and 3 (ComposerDismissAction) clear; starts null. */
    public final MutableState errorState;

    public boolean enabled;

    /** Set while a change waits to be handled; the holder's disposal (ResetAction kind 2) clears it. */
    public boolean dirty;

    public Object data;

    public Object target;

    public Object extra;

    public ActiveFlagHolder() {
        this.enabled = true;
        Boolean initial = Boolean.FALSE;
        this.activeState = SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
        this.flagState = SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
        this.valueState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        this.extraValueState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
        this.errorState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    }

    /**
     * Writes to the observable state so that readers are notified of the change.
     */
    public final void setActive(boolean active) {
        this.activeState.setValue(Boolean.valueOf(active));
    }
}
