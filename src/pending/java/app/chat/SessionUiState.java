package app.chat;

import app.ui.ValueBoxes;
import geometry.ComposeNode;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * Observable UI state. Each field starts at an empty or zero value so the first composition has
 * something to read.
 */
public final class SessionUiState {
    public final MutableState text = SnapshotStateKt.mutableStateOf$default("", null, 2, null);
    public final MutableState size = SnapshotStateKt.mutableStateOf$default(ValueBoxes.intSize(0L), null, 2, null);
    public final MutableState minutes = SnapshotStateKt.mutableStateOf$default(new ComposeNode(0L), null, 2, null);
    public final MutableState seconds = SnapshotStateKt.mutableStateOf$default(new ComposeNode(0L), null, 2, null);
}
