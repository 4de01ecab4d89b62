/*
 * Restart body for renderStackItem. It captures one approval item's arguments and, when Compose
 * calls it with a composer, repeats the call with the same approval, scope, offset, flags and
 * callbacks.
 */
package app.chat;

public final class RenderLambda implements kotlin.jvm.functions.Function2 {
   public final app.model.Approval approval;
   public final Scope2 scope;
   public final boolean active;
   public final float offset;
   public final app.model.OwnerLookup ownerLookup;
   public final kotlin.jvm.functions.Function3 onSubmit;
   public final boolean interactive;
   public final kotlin.jvm.functions.Function1 onAction;

   /**
    * The last constructor argument is dropped; only the eight call arguments are stored.
    */
   public RenderLambda(app.model.Approval approval, Scope2 scope, boolean active, float offset, app.model.OwnerLookup ownerLookup, kotlin.jvm.functions.Function3 onSubmit, boolean interactive, kotlin.jvm.functions.Function1 onAction, int unusedFlags) {
      this.approval = approval;
      this.scope = scope;
      this.active = active;
      this.offset = offset;
      this.ownerLookup = ownerLookup;
      this.onSubmit = onSubmit;
      this.interactive = interactive;
      this.onAction = onAction;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Number)changedArg).intValue();
      // updateChangedFlags(1) supplies the replayed call's changed flags; the changed argument
      // passed in is unboxed and then ignored.
      int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
      ApprovalComposablesKt.renderStackItem(this.approval, this.scope, this.active, this.offset, this.ownerLookup, this.onSubmit, this.interactive, this.onAction, composer, updatedFlags);
      return kotlin.Unit.INSTANCE;
   }
}
