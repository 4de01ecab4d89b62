package app.chat;

/**
 * Restartable body for VmItemAttachments (named renderTurn here); both modes make the same call.
 */
public final class RetryInvoker implements kotlin.jvm.functions.Function2 {
   public final int mode;
   public final app.model.VmTimelineItem item;
   public final VmItemPresentation owner;
   public final kotlin.jvm.functions.Function2 onRender;
   public final kotlin.jvm.functions.Function1 onAction;
   public final boolean enabled;

   /**
    * The sixth argument is not stored; the five call arguments and mode are kept.
    */
   public RetryInvoker(app.model.VmTimelineItem item, VmItemPresentation owner, kotlin.jvm.functions.Function2 onRender, kotlin.jvm.functions.Function1 onAction, boolean enabled, int unusedFlags, int mode) {
      this.mode = mode;
      this.item = item;
      this.owner = owner;
      this.onRender = onRender;
      this.onAction = onAction;
      this.enabled = enabled;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      int flags = this.mode;
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Number)changedArg).intValue();
      switch(flags) {
      case 0:
         // The changed flags for the replay come from updateChangedFlags(1), not from the changed
         // argument, which is only unboxed.
         flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
         ConversationTimelineKt.VmItemAttachments(this.item, this.owner, this.onRender, this.onAction, this.enabled, composer, flags);
         break;
      default:
         flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
         ConversationTimelineKt.VmItemAttachments(this.item, this.owner, this.onRender, this.onAction, this.enabled, composer, flags);
      }

      return kotlin.Unit.INSTANCE;
   }
}
