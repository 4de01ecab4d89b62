package app.chat;

import app.automation.AutomationUiState;

/**
 * Reads source on each invoke; variants 0 to 2 wrap a dp size, 3 and 4 return the float value,
 * others wrap the automation progress.
 */
public final class LazyValueProvider2 implements jc.a_2 {
   public final int variant;
   public final O0.b1_2 source;

   public LazyValueProvider2(O0.b1_2 source, int variant) {
      this.variant = variant;
      this.source = source;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0:
         return new W1.f_2(ChatMessageUtilsKt.getSizeDp(this.source));
      case 1:
         return new W1.f_2(ChatMessageUtilsKt.getSizeDp(this.source));
      case 2:
         return new W1.f_2(ChatMessageUtilsKt.getSizeDp(this.source));
      case 3:
         // Source must hold a Number here or the cast fails.
         return ((Number)this.source.getValue()).floatValue();
      case 4:
         return ((Number)this.source.getValue()).floatValue();
      default:
         return new O0.g0_2(((AutomationUiState)this.source.getValue()).progress);
      }
   }
}
