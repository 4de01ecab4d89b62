/*
 * Builds identity-based probe keys for a ReferenceMap: lookups hash the key object with
 * System.identityHashCode and compare by reference, never by equals.
 */
package app.weakcache;

import app.bridge.CreditsContext;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractWeakIdentityMap extends ReferenceMap {
   /**
    * Source of reusable LookupKey objects, consulted only when useLookupCache is true.
    */
   public static final CreditsContext cache = new CreditsContext(11);
   public final boolean useLookupCache;

   static {
      new AtomicLong();
   }

   public AbstractWeakIdentityMap(boolean useNativeCache, ConcurrentHashMap map) {
      super(map);
      this.useLookupCache = useNativeCache;
   }
   @Override
   public LookupKey toLookupKey(Object key) {
      LookupKey lookupKey;
      if (this.useLookupCache) {
         lookupKey = (LookupKey)cache.get();
      } else {
         lookupKey = new LookupKey();
      }

      lookupKey.referent = key;
      // This is the same identity hash a WeakKey stores for the object, so the probe lands in the
      // stored entry's bucket.
      lookupKey.hash = System.identityHashCode(key);
      return lookupKey;
   }

   @Override
   public void releaseLookupKey(Object k) {
      LookupKey lookupKey = (LookupKey)k;
      // Clearing the referent stops a reused probe from keeping the looked-up object reachable.
      lookupKey.referent = null;
      lookupKey.hash = 0;
   }
}
