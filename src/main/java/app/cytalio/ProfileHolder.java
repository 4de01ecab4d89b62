package app.cytalio;
import androidx.compose.runtime.SnapshotStateKt;

public final class ProfileHolder {
    public final androidx.compose.runtime.MutableState profileState;
    public ProfileHolder() {
        // Starts in the EMPTY view state until a profile is set.
        this.profileState = SnapshotStateKt.mutableStateOf(androidx.compose.ui.geometry.Rect.Companion.getZero(), SnapshotStateKt.structuralEqualityPolicy());
    }
}
