/*
 * Concrete weak-keyed identity map over a ConcurrentHashMap. Its get, put and iterator first drain
 * cleared keys from the reference queue with non-blocking poll, so stale entries are purged on
 * each use even when no thread runs the blocking loop in run. Probes follow the same identity
 * hashing and reference comparison as the parent class.
 */
package app.weakcache;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class WeakIdentityMap extends AbstractWeakIdentityMap {

   public WeakIdentityMap() {
      super(determineIfUseLookupCache(), new ConcurrentHashMap());
   }

   // Lookup keys are only cached per thread when loaded by the system class loader or its parent.
   private static boolean determineIfUseLookupCache() {
      boolean useLookupCache = true;
      ClassLoader loaderClassLoader = LookupKey.class.getClassLoader();
      // A null loader stands for the bootstrap loader, for which caching stays on.
      if (loaderClassLoader != null) {
         try {
            useLookupCache = loaderClassLoader == ClassLoader.getSystemClassLoader() || loaderClassLoader == ClassLoader.getSystemClassLoader().getParent();
         } catch (Throwable e) {
            useLookupCache = false;
         }
      }

      return useLookupCache;
   }
   @Override
   public Object get(Object key) {
      Reference ref;
      // Drains every cleared key queued so far; each removal works because a key object matches
      // itself in the map.
      while((ref = this.poll()) != null) {
         this.map.remove(ref);
      }

      return super.get(key);
   }

   @Override
   public Object put(Object k, Object v) {
      Reference ref;
      while((ref = this.poll()) != null) {
         this.map.remove(ref);
      }

      return super.put(k, v);
   }

   @Override
   public Iterator iterator() {
      Reference ref;
      while((ref = this.poll()) != null) {
         this.map.remove(ref);
      }

      return super.iterator();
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
      lookupKey.hash = System.identityHashCode(key);
      return lookupKey;
   }

   @Override
   public void releaseLookupKey(Object k) {
      LookupKey lookupKey = (LookupKey)k;
      lookupKey.referent = null;
      lookupKey.hash = 0;
   }
}
