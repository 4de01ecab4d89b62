/*
 * A value pair holding a start offset and an exclusive end offset. Equality and hashing depend on
 * both numbers.
 */
package app.chat;

import app.bridge.StringFormatter;

public final class InlineTextLineOffsets {
   public final int start;
   /**
    * The class does not enforce any relation between start and endExclusive.
    */
   public final int endExclusive;

   public InlineTextLineOffsets(int start, int endExclusive) {
      this.start = start;
      this.endExclusive = endExclusive;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof InlineTextLineOffsets)) {
         return false;
      } else {
         InlineTextLineOffsets offsets = (InlineTextLineOffsets)other;
         if(this.start != offsets.start) {
            return false;
         } else {
            // Two instances are equal only when both start and endExclusive match. Any other
            // object type, or null, gives false.
            return this.endExclusive == offsets.endExclusive;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Integer.hashCode returns the number itself. For example, start 2 and endExclusive 5 give
      // 2*31+5 = 67.
      return Integer.hashCode(this.start) * 31 + Integer.hashCode(this.endExclusive);
   }

   @Override
   public final String toString() {
      return StringFormatter.formatPair(this.start, this.endExclusive, "InlineTextLineOffsets(start=", ", endExclusive=", ")");
   }
}
