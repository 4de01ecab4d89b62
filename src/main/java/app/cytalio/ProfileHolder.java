package app.cytalio;
import androidx.compose.runtime.SnapshotStateKt;

public final class ProfileHolder {
    public final androidx.compose.runtime.MutableState profileState;
    public ProfileHolder() {
        // Holds a layout's window bounds (DispatchFunction kind 16 writes them); a zero rect until then.
        this.profileState = SnapshotStateKt.mutableStateOf(androidx.compose.ui.geometry.Rect.Companion.getZero(), SnapshotStateKt.structuralEqualityPolicy());
    }
}
