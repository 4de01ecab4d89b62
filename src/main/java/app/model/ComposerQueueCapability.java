/*
 * Immutable value with four flags: whether a queue is supported at all and whether edit, withdraw
 * and steer are allowed. Equality, hashing and the text form all cover the same four flags, so
 * instances with equal flags can be used in place of each other as map keys.
 */
package app.model;

public final class ComposerQueueCapability {
   public final boolean supported;
   public final boolean edit;
   public final boolean withdraw;
   public final boolean steer;

   public ComposerQueueCapability(boolean supported, boolean edit, boolean withdraw, boolean steer) {
      this.supported = supported;
      this.edit = edit;
      this.withdraw = withdraw;
      this.steer = steer;
   }

   /**
    * Compares the flags in declaration order and stops at the first difference; null or any other
    * type gives false through the instanceof check.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ComposerQueueCapability)) {
         return false;
      } else {
         ComposerQueueCapability capability = (ComposerQueueCapability) other;
         if (this.supported != capability.supported) {
            return false;
         } else if (this.edit != capability.edit) {
            return false;
         } else if (this.withdraw != capability.withdraw) {
            return false;
         } else {
            return this.steer == capability.steer;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Folds the flags in the same order as equals with multiplier 31, so equal instances hash
      // alike; Boolean.hashCode gives 1231 for true and 1237 for false.
      int result = Boolean.hashCode(this.supported);
      result = result * 31 + Boolean.hashCode(this.edit);
      result = result * 31 + Boolean.hashCode(this.withdraw);
      return result * 31 + Boolean.hashCode(this.steer);
   }

   @Override
   public final String toString() {
      return "ComposerQueueCapability(supported=" + this.supported + ", edit=" + this.edit + ", withdraw=" + this.withdraw + ", steer=" + this.steer + ")";
   }
}
