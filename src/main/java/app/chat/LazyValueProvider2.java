/*
 * Lazily yields one of three kinds of value from a Compose State, chosen by variant: a boxed Dp
 * size, a float, or a new mutable int state.
 */
package app.chat;

import app.ui.ValueBoxes;
import app.automation.AutomationUiState;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Dp;

public final class LazyValueProvider2 implements Function0<Object> {
   public final int variant;
   public final State source;

   public LazyValueProvider2(State source, int variant) {
      this.variant = variant;
      this.source = source;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      // Variants 0 to 2 share one path: the size from getSizeDp is boxed as a Dp.
      case 0:
         return ValueBoxes.dp(ChatMessageUtilsKt.getSizeDp(this.source));
      case 1:
         return ValueBoxes.dp(ChatMessageUtilsKt.getSizeDp(this.source));
      case 2:
         return ValueBoxes.dp(ChatMessageUtilsKt.getSizeDp(this.source));
      case 3:
         // Variants 3 and 4 need the state to hold a Number.
         return ((Number)this.source.getValue()).floatValue();
      case 4:
         return ((Number)this.source.getValue()).floatValue();
      default:
         // Every call builds a new MutableIntState seeded with the current list top revision;
         // later changes to the source do not update it.
         return SnapshotIntStateKt.mutableIntStateOf(((AutomationUiState)this.source.getValue()).getListTopRevision());
      }
   }
}
