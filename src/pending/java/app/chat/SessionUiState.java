package app.chat;

import app.ui.ValueBoxes;
import geometry.ComposeNode;
import androidx.compose.runtime.ComposerKt;
import runtime.MutableState2;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * Observable UI state. Each field starts at an empty or zero value so the first composition has
 * something to read.
 */
public final class SessionUiState {
    public final MutableState2 text = SnapshotStateKt.mutableStateOf$default("", null, 2, null);
    public final MutableState2 size = SnapshotStateKt.mutableStateOf$default(ValueBoxes.intSize(0L), null, 2, null);
    public final MutableState2 minutes = SnapshotStateKt.mutableStateOf$default(new ComposeNode(0L), null, 2, null);
    public final MutableState2 seconds = SnapshotStateKt.mutableStateOf$default(new ComposeNode(0L), null, 2, null);
}
