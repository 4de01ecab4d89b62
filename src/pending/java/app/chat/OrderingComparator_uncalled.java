// Cases of the sort-order bag beside this file (app/chat/OrderingComparator.java) that no live file builds: 1 (SortableItem
// keys) and 4 (Sessions.environmentSortKey) are constructed by no file (case 2 is back in the bag, for SessionValueSelector).
// They read classes and members no file holds. Moved line for line.
package app.chat;

import kotlin.comparisons.ComparisonsKt;

public final class OrderingComparator implements Comparator {
   public final int compare(Object left, Object right) {
      switch(this.variant) {
      case 1:
         SortableItem leftItem = (SortableItem)left;
         SortableItem rightItem = (SortableItem)right;
         return ComparisonsKt.compareValues(leftItem.key.value, rightItem.key.value);
      case 4:
         // Arguments are swapped here, so the sort key order is reversed relative to the
         // left-then-right cases.
         return ComparisonsKt.compareValues(Sessions.environmentSortKey((RemoteEnvironment)right), Sessions.environmentSortKey((RemoteEnvironment)left));
      default:
         throw new IllegalStateException("Unknown variant " + this.variant);
      }
   }
}
