package app.chat;

import kotlin.collections.SetsKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

/**
 * Holds one screen's state entry lists and counter; the counter starts at zero.
 */
public final class ScreenStates {
   public final SnapshotStateMap firstEntries = new SnapshotStateMap();
   public final SnapshotStateMap secondEntries = new SnapshotStateMap();
   public final SnapshotStateMap thirdEntries = new SnapshotStateMap();
   public final SnapshotStateMap fourthEntries = new SnapshotStateMap();
   public final MutableIntState counter = SnapshotIntStateKt.mutableIntStateOf(0);
   public final MutableState listState;

   public ScreenStates() {
      // The list state is created in the constructor, once per instance.
      this.listState = SnapshotStateKt.mutableStateOf(SetsKt.emptySet(), SnapshotStateKt.structuralEqualityPolicy());
   }
}
