/*
 * Keeps the arguments of one ByteImageComposable.render call so that Compose can run the call
 * again with a new Composer. On each run, invoke derives fresh change flags from the ones it
 * captured and passes the same image array, four options, scale, event callback and defaults mask
 * back to render. The fields are final, so every rerun gets the same references.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Takes a Composer as its first argument. It ignores its second argument and uses the captured
 * flags instead.
 */
public final class ByteImageRenderer implements Function2 {
   public final byte[] imageBytes;
   public final boolean firstOption;
   public final boolean secondOption;
   public final boolean thirdOption;
   public final boolean fourthOption;
   public final float scale;
   public final Function1 onEvent;
   /**
    * These are the change flags from the first call. They are never passed on as they are, because
    * invoke sets bit 0 first.
    */
   public final int changed;
   public final int defaults;

   public ByteImageRenderer(byte[] imageBytes, boolean firstOption, boolean secondOption, boolean thirdOption, boolean fourthOption, float scale, Function1 onEvent, int changed, int defaults) {
      this.imageBytes = imageBytes;
      this.firstOption = firstOption;
      this.secondOption = secondOption;
      this.thirdOption = thirdOption;
      this.fourthOption = fourthOption;
      this.scale = scale;
      this.onEvent = onEvent;
      this.changed = changed;
      this.defaults = defaults;
   }

   // Re-invokes the composable with updated change flags.
   @Override
   public final Object invoke(Object composer, Object changedArg) {
      Composer currentComposer = (Composer) composer;
      // Bit 0 is ORed in before updateChangedFlags. For example, if changed is 6, the value passed
      // to updateChangedFlags is 7.
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      ByteImageComposable.render(this.imageBytes, this.firstOption, this.secondOption, this.thirdOption, this.fourthOption, this.scale, this.onEvent, currentComposer, updatedChanged, this.defaults);
      return Unit.INSTANCE;
   }
}
