package app.chat;

/**
 * Press handler that reports true while the composer has a pending sync, otherwise delegates to
 * next.
 */
public final class ComposerVisibilityCheck implements functions.Callback6 {
   public final SelectionCopyController composer;
   public final functions.Callback6 next;

   public ComposerVisibilityCheck(SelectionCopyController composer, functions.Callback6 next) {
      this.composer = composer;
      this.next = next;
   }

   public final Object call(Object pressedArg, Object issueArg, Object startArg, Object endArg, Object flagArg, Object ruleArg) {
      Boolean pressed = (Boolean)pressedArg;
      layout.CompletionIssue issue = (layout.CompletionIssue)issueArg;
      android.filterfw.geometry.Point start = (android.filterfw.geometry.Point)startArg;
      android.filterfw.geometry.Point end = (android.filterfw.geometry.Point)endArg;
      ((Boolean)flagArg).getClass();
      selection.SelectionRule rule = (selection.SelectionRule)ruleArg;
      // With no next handler, false.
      return (boolean)(pressed.booleanValue() && this.composer.pendingSync ? true : (this.next != null ? ((Boolean)this.next.call(pressed, issue, start, end, flagArg, rule)).booleanValue() : false));
   }
}
