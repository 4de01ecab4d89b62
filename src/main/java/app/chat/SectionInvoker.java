/*
 * Restart body shared by three text-and-click composables. Mode 0 replays QuestRetirementBanner,
 * mode 1 replays renderTitledAction, and any other value replays showTappableText, each with the
 * stored text, click callback and modifier.
 */
package app.chat;

public final class SectionInvoker implements kotlin.jvm.functions.Function2 {
   public final int mode;
   public final String text;
   public final kotlin.jvm.functions.Function0 onClick;
   public final androidx.compose.ui.Modifier modifier;

   /**
    * The first argument is not stored, and the parameter order differs from the field order, so
    * callers pass mode second and the modifier before the text.
    */
   public SectionInvoker(int unusedFlags, int mode, androidx.compose.ui.Modifier modifier, String text, kotlin.jvm.functions.Function0 onClick) {
      this.mode = mode;
      this.text = text;
      this.onClick = onClick;
      this.modifier = modifier;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      int flags = this.mode;
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)composerArg;
      ((Number)changedArg).intValue();
      switch(flags) {
      case 0:
         // Each branch passes 0 as the last argument, so no parameter is treated as defaulted on
         // replay.
         flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
         ArtifactComposablesKt.QuestRetirementBanner(this.text, this.onClick, this.modifier, composer, flags, 0);
         break;
      case 1:
         flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
         TaskListKt.renderTitledAction(this.text, this.onClick, this.modifier, composer, flags, 0);
         break;
      default:
         flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
         VoiceComponents.showTappableText(this.text, this.onClick, this.modifier, composer, flags, 0);
      }

      return kotlin.Unit.INSTANCE;
   }
}
