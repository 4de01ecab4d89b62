/*
 * Recomposition callback that redraws EntryUiKt.EntryContent for a stored StateHolder. The variant
 * picks among four branches that all do the same thing, so it does not change the output. Flags
 * come from the value stored at construction with its lowest bit set, not from the changed
 * argument.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ProgressAction implements Function2<Object, Object, Object> {
   public final StateHolder holder;
   /**
    * Changed flags captured at construction; invoke ORs in 1, so 6 becomes 7 before
    * updateChangedFlags.
    */
   public final int flags;
   public final int variant;

   public ProgressAction(StateHolder holder, int flags, int variant) {
      this.variant = variant;
      this.holder = holder;
      this.flags = flags;
   }

   /**
    * The changed parameter is unused, and only the stored flags reach EntryContent.
    */
   private final Object invoke(Composer composer, int changed) {
      int updatedFlags;
      switch(this.variant) {
      case 0:
         updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
         EntryUiKt.EntryContent(this.holder, composer, updatedFlags);
         return Unit.INSTANCE;
      case 1:
         updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
         EntryUiKt.EntryContent(this.holder, composer, updatedFlags);
         return Unit.INSTANCE;
      case 2:
         updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
         EntryUiKt.EntryContent(this.holder, composer, updatedFlags);
         return Unit.INSTANCE;
      default:
         updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
         EntryUiKt.EntryContent(this.holder, composer, updatedFlags);
         return Unit.INSTANCE;
      }
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // All branches unbox identically; composer must be a Composer and changed an Integer.
      switch(this.variant) {
      case 0:
         return this.invoke((Composer)composer, ((Integer)changed).intValue());
      case 1:
         return this.invoke((Composer)composer, ((Integer)changed).intValue());
      case 2:
         return this.invoke((Composer)composer, ((Integer)changed).intValue());
      default:
         return this.invoke((Composer)composer, ((Integer)changed).intValue());
      }
   }
}
