package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * Holds a mutable viewport state that starts at 0, 0; the flag is left for callers to set.
 */
public final class WindowStateHolder {
    public boolean flag;
    public final MutableState viewport;

    public WindowStateHolder() {
        this.viewport = SnapshotStateKt.mutableStateOf(new HorizontalViewport(0, 0), SnapshotStateKt.structuralEqualityPolicy());
    }
}
