/*
 * Six-argument predicate that returns true at once while the press flag is set and the
 * SelectionCopyController has a pending sync. Otherwise it delegates to the wrapped next function,
 * or returns false if there is none.
 */
package app.chat;

public final class ComposerVisibilityCheck implements kotlin.jvm.functions.Function6 {
   public final SelectionCopyController composer;
   public final kotlin.jvm.functions.Function6 next;

   public ComposerVisibilityCheck(SelectionCopyController composer, kotlin.jvm.functions.Function6 next) {
      this.composer = composer;
      this.next = next;
   }

   public final Object invoke(Object pressedArg, Object issueArg, Object startArg, Object endArg, Object flagArg, Object ruleArg) {
      Boolean pressed = (Boolean)pressedArg;
      androidx.compose.ui.layout.LayoutCoordinates issue = (androidx.compose.ui.layout.LayoutCoordinates)issueArg;
      androidx.compose.ui.geometry.Offset start = (androidx.compose.ui.geometry.Offset)startArg;
      androidx.compose.ui.geometry.Offset end = (androidx.compose.ui.geometry.Offset)endArg;
      ((Boolean)flagArg).getClass();
      androidx.compose.foundation.text.selection.SelectionAdjustment rule = (androidx.compose.foundation.text.selection.SelectionAdjustment)ruleArg;
      // For example, pressed true with pendingSync true returns true without calling next, while
      // pressed false always consults next and passes the original flag argument through
      // unchanged.
      return (boolean)(pressed.booleanValue() && this.composer.pendingSync ? true : (this.next != null ? ((Boolean)this.next.invoke(pressed, issue, start, end, flagArg, rule)).booleanValue() : false));
   }
}
