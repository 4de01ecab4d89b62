/*
 * Maps objects held through weak references to values and acts as their reference queue, so
 * cleared keys can be found and their entries dropped. put always wraps the key in a WeakKey
 * registered with this queue. Subclasses decide how get builds and releases its probe key.
 */
package app.weakcache;

import java.lang.ref.ReferenceQueue;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ReferenceMap extends ReferenceQueue implements Runnable, Iterable {

   public final ConcurrentHashMap map;

   public ReferenceMap(ConcurrentHashMap map) {
      this.map = map;
   }

   @Override
   public void run() {
      try {
         while(!Thread.interrupted()) {
            // remove() blocks until some key is cleared. ConcurrentHashMap compares the same key
            // object by identity first, so a cleared key still finds and drops its entry;
            // interruption ends the loop.
            this.map.remove(this.remove());
         }
      } catch (InterruptedException e) {
      }
   }

   public Object get(Object ref) {
      // Rejects a null key with NullPointerException before any probe is built.
      ref.getClass();
      LookupKey key = this.toLookupKey(ref);

      Object value;
      try {
         value = this.map.get(key);
      } finally {
         // Released in finally, so the probe drops its referent even when the lookup throws.
         this.releaseLookupKey(key);
      }

      if (value == null) {
         return null;
      } else {
         return value;
      }
   }

   public Object put(Object ref, Object value) {
      if (ref == null) {
         throw null;
      } else {
         // The key is registered with this map as its queue, which is what lets run and the
         // subclass drain find it once cleared.
         WeakKey key = new WeakKey(ref, this);
         return this.map.put(key, value);
      }
   }

   @Override
   public Iterator iterator() {
      return new WeakIterator(this, this.map.entrySet().iterator());
   }

   public abstract LookupKey toLookupKey(Object key);
   public abstract void releaseLookupKey(Object key);
   @Override
   public final String toString() {
      return this.map.toString();
   }
}
