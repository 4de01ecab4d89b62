/*
 * Immutable value pairing a start offset with an exclusive end offset, with equality, hashing and
 * text form all built from both fields.
 */
package app.chat;

public final class AnchorClose {
   public final int start;
   public final int endExclusive;

   public AnchorClose(int start, int endExclusive) {
      this.start = start;
      this.endExclusive = endExclusive;
   }

   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof AnchorClose)) {
         return false;
      } else {
         AnchorClose that = (AnchorClose)other;
         if(this.start != that.start) {
            return false;
         } else {
            return this.endExclusive == that.endExclusive;
         }
      }
   }

   /**
    * The hash is endExclusive + start * 31, so (2, 5) hashes to 5 + 62 = 67, and equal pairs
    * always hash equally.
    */
   public final int hashCode() {
      int startValue = this.start;
      return Integer.hashCode(this.endExclusive) + Integer.hashCode(startValue) * 31;
   }

   public final String toString() {
      return app.bridge.StringFormatter.formatPair(this.start, this.endExclusive, "AnchorClose(start=", ", endExclusive=", ")");
   }
}
