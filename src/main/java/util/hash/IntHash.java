/*
 * Serializable result that stores one 32-bit hash read by AbstractIntHash.
 */
package util.hash;

import java.io.Serializable;

public final class IntHash extends AbstractIntHash implements Serializable {
   public final int value;

   public IntHash(int value) {
      super(0);
      this.value = value;
   }
}
