// Moved line for line from WeakIterator.java: the imports, constructors and cases of modes 1-3,
// R8's merge of Guava's multimap iterators (AbstractMapBasedMultimap's asMap entries, key set and wrapped collection,
// r7.d_2, e_2, l_2, T_2: package-private classes of Guava that no public class stands for). The weak identity map's
// mode 0 stays in the class. Kept in a comment, with no class header, so that this piece declares no class.
/*
import app.cytalio.ListUtils;

import r7.T_2;
import r7.l_2;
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

            this.checkForComodification();
         case 1:
            {
               Map.Entry entry = (Map.Entry) this.delegate.next();
               this.current = (Collection) entry.getValue();
               return ((r7.d_2) this.owner).a(entry);
            }
            this.checkForComodification();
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
               // Adjusts the shared count by one. No modification check runs before this removal.
               l_2 collection = (l_2) this.owner;
               collection.e.e--;
               collection.g();
*/
