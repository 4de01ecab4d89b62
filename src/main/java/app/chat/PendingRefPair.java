/*
 * Two independent atomic references, both starting out null, that callers can set and swap across
 * threads.
 */
package app.chat;

import java.util.concurrent.atomic.AtomicReference;

public final class PendingRefPair {
   public final AtomicReference first;
   public final AtomicReference second;

   public PendingRefPair() {
      AtomicReference firstRef = new AtomicReference((Object)null);
      this.first = firstRef;
      AtomicReference secondRef = new AtomicReference((Object)null);
      this.second = secondRef;
   }
}
