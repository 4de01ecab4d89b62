/*
 * Deferred read over three states, with the behaviour fixed by the constructor. The constructor
 * taking three MutableStates sets mode 0, a visibility test; the one ending in a plain State sets
 * mode 1, which builds a Triple.
 */
package app.chat;

public final class StateThunk implements kotlin.jvm.functions.Function0 {
   public final int mode;
   public final androidx.compose.runtime.State anchorState;
   public final androidx.compose.runtime.MutableState leadingState;
   public final androidx.compose.runtime.MutableState trailingState;

   public StateThunk(androidx.compose.runtime.MutableState anchorState, androidx.compose.runtime.MutableState leadingState, androidx.compose.runtime.MutableState trailingState) {
      this.mode = 0;
      this.anchorState = anchorState;
      this.leadingState = leadingState;
      this.trailingState = trailingState;
   }

   public StateThunk(androidx.compose.runtime.MutableState leadingState, androidx.compose.runtime.MutableState trailingState, androidx.compose.runtime.State anchorState) {
      this.mode = 1;
      this.leadingState = leadingState;
      this.trailingState = trailingState;
      this.anchorState = anchorState;
   }

   public final Object invoke() {
      switch(this.mode) {
      case 0:
         // True only when the IME is visible, leadingState is at least 0 and trailingState is
         // false: visible, 0, false gives true, while visible, -1, false gives false.
         return ((app.ui.WindowImeGeometry)this.anchorState.getValue()).isImeVisible && ((Number)this.leadingState.getValue()).intValue() >= 0 && !((Boolean)this.trailingState.getValue()).booleanValue();
      default:
         // Triple of the leading string, the text of the trailing TextFieldValue, and a snapshot
         // of the anchor state.
         return new kotlin.Triple((String)this.leadingState.getValue(), ((androidx.compose.ui.text.input.TextFieldValue)this.trailingState.getValue()).getText(), ChatButtons.snapshotOf(this.anchorState));
      }
   }
}
