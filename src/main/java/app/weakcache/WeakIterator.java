/*
 * Walks a weak-keyed map's entries and hands out only those whose key is still reachable. It looks
 * one live entry ahead: advance stores the next entry together with a strong reference to its key,
 * so that key cannot be collected between hasNext and next. The constructor shown sets mode 0; in
 * the other modes, hasNext, next and remove pass straight to the delegate.
 */
package app.weakcache;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;


public class WeakIterator implements Iterator {
   // 0: live entries of a ReferenceMap, 1: entries of an r7.d_2 view,
   // 2: keys of an r7.e_2 view, 3: elements of an r7.l_2 collection
   public final int mode;
   public final Iterator delegate;
   public Object current;
   /**
    * Strong reference to the pending entry's key; null means no live entry is left.
    */
   public Object owner;

   public WeakIterator(ReferenceMap map, Iterator delegate) {
      this.mode = 0;
      this.delegate = delegate;
      this.advance();
   }

   // Skips entries whose weak key has already been cleared.
   public void advance() {
      while(this.delegate.hasNext()) {
         Map.Entry e = (Map.Entry)this.delegate.next();
         this.current = e;
         this.owner = ((WeakKey)e.getKey()).get();
         // Entries whose key has already been cleared are skipped, never returned.
         if (this.owner != null) {
            return;
         }
      }

      // Resetting both fields once the delegate runs out makes hasNext report false.
      this.current = null;
      this.owner = null;
   }

   @Override
   public final boolean hasNext() {
      switch (this.mode) {
         case 0:
            return this.owner != null;
         case 1:
            return this.delegate.hasNext();
         case 2:
            return this.delegate.hasNext();
         default:
            return this.delegate.hasNext();
      }
   }

   @Override
   public final Object next() {
      switch (this.mode) {
         case 0:
            {
               Object k = this.owner;
               if (k == null) {
                  throw new NoSuchElementException();
               }
               try {
                  // The entry is built before advance runs in finally, so the caller gets the
                  // current entry while the iterator moves on to the next live one.
                  return new WriteThroughEntry(k, (Map.Entry)this.current);
               } finally {
                  this.advance();
               }
            }
         case 2:
            {
               Map.Entry entry = (Map.Entry) this.delegate.next();
               this.current = entry;
               return entry.getKey();
            }
         default:
            return this.delegate.next();
      }
   }

   @Override
   public final void remove() {
      switch (this.mode) {
         case 0:
            // Removal through this iterator is not offered in mode 0 and always throws.
            throw new UnsupportedOperationException();
         default:
            {
               this.delegate.remove();
               return;
            }
      }
   }

}
