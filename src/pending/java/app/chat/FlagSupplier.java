package app.chat;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * Factory that creates a state holder holding the captured boolean.
 */
public final class FlagSupplier implements Function0 {
   public final int mode;
   public final boolean value;

   public FlagSupplier(int mode, boolean value) {
      this.mode = mode;
      this.value = value;
   }

   @Override
   public final Object invoke() {
      // Both branches create a new state each call; nothing is shared.
      switch (this.mode) {
         case 0:
            return SnapshotStateKt.mutableStateOf(Boolean.valueOf(this.value), SnapshotStateKt.structuralEqualityPolicy());
         default:
            return SnapshotStateKt.mutableStateOf(Boolean.valueOf(this.value), SnapshotStateKt.structuralEqualityPolicy());
      }
   }
}
