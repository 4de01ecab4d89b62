/*
 * Immutable wrapper for a page number, compared and hashed by that number alone, so NextPage(2)
 * equals any other NextPage(2) and hashes to 2.
 */
package app.chat;

public final class NextPage {
   public final int page;

   public NextPage(int page) {
      this.page = page;
   }

   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof NextPage)) {
         return false;
      } else {
         NextPage that = (NextPage)other;
         return this.page == that.page;
      }
   }

   public final int hashCode() {
      return Integer.hashCode(this.page);
   }

   public final String toString() {
      return app.startup2.TextUtils2.INSTANCE.joinWithInt(this.page, "NextPage(page=", ")");
   }
}
