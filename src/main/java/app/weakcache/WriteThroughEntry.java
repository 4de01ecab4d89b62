/*
 * Entry returned by the iterator that pairs a strongly held key with the backing map's entry, so
 * values read and set go to that entry.
 */
package app.weakcache;

import java.util.Map;

public final class WriteThroughEntry implements Map.Entry {

   public final Object ref;
   public final Map.Entry entry;
   public WriteThroughEntry(Object ref, Map.Entry entry) {
      this.ref = ref;
      this.entry = entry;
   }
   @Override
   public Object getKey() {
      return this.ref;
   }
   @Override
   public Object getValue() {
      return entry.getValue();
   }
   @Override
   public Object setValue(Object value) {
      // A null value is rejected with NullPointerException; other values are written into the
      // backing entry.
      value.getClass();
      return entry.setValue(value);
   }
}
