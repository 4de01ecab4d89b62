/*
 * Immutable snapshot of four bottom positions in pixels: current, source, target and navigation.
 * Equality compares all four in declaration order, hashing folds them with multiplier 31, and
 * toString prints them under the ComposerImeAnimationFrame label.
 */
package app.chat;

public final class ImeAnimationFrame {
   public final int currentBottomPx;
   public final int sourceBottomPx;
   public final int targetBottomPx;
   public final int navigationBottomPx;

   public ImeAnimationFrame(int currentBottomPx, int sourceBottomPx, int targetBottomPx, int navigationBottomPx) {
      this.currentBottomPx = currentBottomPx;
      this.sourceBottomPx = sourceBottomPx;
      this.targetBottomPx = targetBottomPx;
      this.navigationBottomPx = navigationBottomPx;
   }

   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ImeAnimationFrame)) {
         return false;
      } else {
         // Returns false at the first field that differs, so two frames are equal only when all
         // four values match.
         ImeAnimationFrame that = (ImeAnimationFrame)other;
         int mine = this.currentBottomPx;
         int theirs = that.currentBottomPx;
         if(mine != theirs) {
            return false;
         } else {
            mine = this.sourceBottomPx;
            theirs = that.sourceBottomPx;
            if(mine != theirs) {
               return false;
            } else {
               mine = this.targetBottomPx;
               theirs = that.targetBottomPx;
               if(mine != theirs) {
                  return false;
               } else {
                  mine = this.navigationBottomPx;
                  theirs = that.navigationBottomPx;
                  if(mine != theirs) {
                     return false;
                  } else {
                     return true;
                  }
               }
            }
         }
      }
   }

   public final int hashCode() {
      int value = this.currentBottomPx;
      int hash = Integer.hashCode(value);
      value = this.sourceBottomPx;
      // Starts from currentBottomPx * 31, folds in sourceBottomPx and then targetBottomPx through
      // HashCombiner.combine with 31, and adds navigationBottomPx last with no further multiply.
      return Integer.hashCode(this.navigationBottomPx) + app.core2.HashCombiner.combine(this.targetBottomPx, app.core2.HashCombiner.combine(value, hash * 31, 31), 31);
   }

   public final String toString() {
      // The builder returned for the first two values and three labels is extended with
      // targetBottomPx, the navigation label and its value, and the closing parenthesis.
      return app.startup2.TextUtils2.INSTANCE.buildNumbered(this.currentBottomPx, this.sourceBottomPx, "ComposerImeAnimationFrame(currentBottomPx=", ", sourceBottomPx=", ", targetBottomPx=")
              .append(this.targetBottomPx).append(", navigationBottomPx=").append(this.navigationBottomPx).append(")")
              .toString();
   }
}
