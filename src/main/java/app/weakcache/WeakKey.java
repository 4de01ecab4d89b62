/*
 * Weak reference used as a map key. It keeps the referent's identity hash from creation, so its
 * bucket stays the same after the referent is collected.
 */
package app.weakcache;

import java.lang.ref.WeakReference;

public final class WeakKey extends WeakReference {

   public final int hash;

   public WeakKey(Object ref, ReferenceMap weakMap) {
      super(ref, weakMap);
      this.hash = System.identityHashCode(ref);
   }

   @Override
   public boolean equals(Object other) {
      // Two keys match when their referents are the same object; any other argument, such as a
      // LookupKey probe, decides equality itself.
      return other instanceof WeakKey ? ((WeakKey)other).get() == this.get() : other.equals(this);
   }

   @Override
   public int hashCode() {
      return this.hash;
   }

   @Override
   public String toString() {
      return String.valueOf(this.get());
   }
}
