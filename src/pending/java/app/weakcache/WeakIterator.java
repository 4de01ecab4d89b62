package app.weakcache;

import app.cytalio.ListUtils;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

import r7.T_2;
import r7.l_2;

/**
 * One iterator class serves four views, chosen by mode. Each mode uses current and owner
 * differently.
 */
public class WeakIterator implements Iterator {
   // 0: live entries of a ReferenceMap, 1: entries of an r7.d_2 view,
   // 2: keys of an r7.e_2 view, 3: elements of an r7.l_2 collection
   public final int mode;
   public final Iterator delegate;
   /**
    * Mode 0: the current map entry. Mode 1: the last returned value collection. Mode 2: the last
    * entry. Both are null after remove. Mode 3: the collection seen at creation.
    */
   public Object current;
   /**
    * In mode 0 this is a strong reference to the next key, which keeps it from being collected
    * before next() returns it.
    */
   public Object owner;

   /**
    * Advances at once so owner already holds the first live key, because hasNext in mode 0 only
    * tests owner.
    */
   public WeakIterator(ReferenceMap map, Iterator delegate) {
      this.mode = 0;
      this.delegate = delegate;
      this.advance();
   }

   public WeakIterator(l_2 owner) {
      this.mode = 3;
      this.owner = owner;
      Collection collection = owner.b;
      this.current = collection;
      this.delegate = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
   }

   public WeakIterator(l_2 owner, ListIterator delegate) {
      this.mode = 3;
      this.owner = owner;
      this.current = owner.b;
      this.delegate = delegate;
   }

   public WeakIterator(r7.e_2 owner, Iterator delegate) {
      this.mode = 2;
      this.delegate = delegate;
      this.owner = owner;
   }

   public WeakIterator(r7.d_2 owner) {
      this.mode = 1;
      this.owner = owner;
      this.delegate = owner.c.entrySet().iterator();
   }

   // Skips entries whose weak key has already been cleared.
   public void advance() {
      while(this.delegate.hasNext()) {
         Map.Entry e = (Map.Entry)this.delegate.next();
         this.current = e;
         this.owner = ((WeakKey)e.getKey()).get();
         if (this.owner != null) {
            return;
         }
      }

      this.current = null;
      this.owner = null;
   }

   // Refreshes the wrapped collection and fails if it was replaced meanwhile.
   public void checkForComodification() {
      l_2 collection = (l_2) this.owner;
      collection.f();
      // Identity check: a replacement collection triggers the exception, but a change in size does
      // not.
      if (collection.b != (Collection) this.current) {
         throw new ConcurrentModificationException();
      }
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
            this.checkForComodification();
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
                  // The entry is built from owner and current before advance() moves them on.
                  // advance runs even if construction throws.
                  return new WriteThroughEntry(k, (Map.Entry)this.current);
               } finally {
                  this.advance();
               }
            }
         case 1:
            {
               Map.Entry entry = (Map.Entry) this.delegate.next();
               this.current = (Collection) entry.getValue();
               return ((r7.d_2) this.owner).a(entry);
            }
         case 2:
            {
               Map.Entry entry = (Map.Entry) this.delegate.next();
               this.current = entry;
               return entry.getKey();
            }
         default:
            this.checkForComodification();
            return this.delegate.next();
      }
   }

   @Override
   public final void remove() {
      switch (this.mode) {
         case 0:
            // Mode 0 entries cannot be removed through the iterator.
            throw new UnsupportedOperationException();
         case 1:
            {
               // Removes the key first, then subtracts the removed values from the total count and
               // empties them. Nulling current makes a second remove fail checkState.
               ListUtils.checkState("no calls to next() since the last call to remove()", (Collection) this.current != null);
               this.delegate.remove();
               T_2 multimap = ((r7.d_2) this.owner).d;
               int size = ((Collection) this.current).size();
               multimap.e -= size;
               ((Collection) this.current).clear();
               this.current = null;
               return;
            }
         case 2:
            {
               ListUtils.checkState("no calls to next() since the last call to remove()", (Map.Entry) this.current != null);
               // The value is read from the entry before the entry leaves the map.
               Collection value = (Collection) ((Map.Entry) this.current).getValue();
               this.delegate.remove();
               T_2 multimap = ((r7.e_2) this.owner).b;
               int size = value.size();
               multimap.e -= size;
               value.clear();
               this.current = null;
               return;
            }
         default:
            {
               // Adjusts the shared count by one. No modification check runs before this removal.
               this.delegate.remove();
               l_2 collection = (l_2) this.owner;
               collection.e.e--;
               collection.g();
               return;
            }
      }
   }

}
