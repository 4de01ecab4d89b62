/*
 * Restart body for the ColoredLabel composable. It captures the arguments of one call and, when
 * Compose invokes it with a composer, repeats that call with the same values.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
public final class ComposerRecomposeAction implements kotlin.jvm.functions.Function2 {
   public final boolean enabled;
   public final boolean expanded;
   public final boolean focused;
   public final String sessionId;
   public final kotlin.jvm.functions.Function0 callback;
   public final ComposableLambdaImpl content;
   public final int flags;

   public ComposerRecomposeAction(boolean enabled, boolean expanded, boolean focused, String sessionId, kotlin.jvm.functions.Function0 callback, ComposableLambdaImpl content, int flags) {
      this.enabled = enabled;
      this.expanded = expanded;
      this.focused = focused;
      this.sessionId = sessionId;
      this.callback = callback;
      this.content = content;
      this.flags = flags;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Number)changedArg).intValue();
      // Setting the lowest bit, which Compose reads as a forced recomposition, and passing the
      // result through updateChangedFlags gives the replayed call its flags; the incoming changed
      // argument is unboxed and then ignored.
      int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      DeviceScreens.ColoredLabel(this.enabled, this.expanded, this.focused, this.sessionId, this.callback, (kotlin.jvm.functions.Function2) this.content, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
