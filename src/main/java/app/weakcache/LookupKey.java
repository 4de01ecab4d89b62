/*
 * Short-lived probe for finding an entry keyed by a WeakKey without creating a weak reference.
 */
package app.weakcache;

public final class LookupKey {
   public Object referent;
   public int hash;

   public LookupKey() {
   }

   @Override
   public boolean equals(Object other) {
      // Matches another probe by referent, or else treats the argument as a WeakKey and compares
      // its current referent by reference.
      return other instanceof LookupKey ? ((LookupKey)other).referent == this.referent : ((WeakKey)other).get() == this.referent;
   }

   @Override
   public int hashCode() {
      return this.hash;
   }
}
