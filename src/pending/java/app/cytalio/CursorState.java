package app.cytalio;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * Selected index starts at -1, meaning nothing is selected; state starts at 0.
 */
public final class CursorState {

  public final MutableState state;

  public int selectedIndex;

  public CursorState() {
    this.state = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
    this.selectedIndex = -1;
  }
}
