/*
 * Groups four snapshot-backed values: text starting empty, size starting at a zero IntSize box,
 * and two offsets each starting at a zero offset box. Structural equality means a write equal to
 * the current value does not count as a change.
 */
package app.chat;

import app.ui.ValueBoxes;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.runtime.SnapshotStateKt;

public final class SessionUiState {
    public final MutableState text = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState size = SnapshotStateKt.mutableStateOf(ValueBoxes.intSize(0L), SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState minutes = SnapshotStateKt.mutableStateOf(ValueBoxes.offset(0L), SnapshotStateKt.structuralEqualityPolicy());
    public final MutableState seconds = SnapshotStateKt.mutableStateOf(ValueBoxes.offset(0L), SnapshotStateKt.structuralEqualityPolicy());
}
