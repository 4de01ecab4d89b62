/*
 * Immutable pair of addition and deletion counts, with value equality, hashing and text form over
 * both fields.
 */
package app.chat;

public final class DiffSummary {
   public final int additions;
   public final int deletions;

   public DiffSummary(int additions, int deletions) {
      this.additions = additions;
      this.deletions = deletions;
   }

   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof DiffSummary)) {
         return false;
      } else {
         DiffSummary that = (DiffSummary)other;
         if(this.additions != that.additions) {
            return false;
         } else {
            return this.deletions == that.deletions;
         }
      }
   }

   /**
    * The hash is deletions + additions * 31, so 3 additions and 1 deletion give 1 + 93 = 94, and
    * equal summaries always hash equally.
    */
   public final int hashCode() {
      return Integer.hashCode(this.deletions) + Integer.hashCode(this.additions) * 31;
   }

   public final String toString() {
      return app.bridge.StringFormatter.formatPair(this.additions, this.deletions, "DiffSummary(additions=", ", deletions=", ")");
   }
}
