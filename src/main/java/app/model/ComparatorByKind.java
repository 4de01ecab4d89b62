/*
 * Packs three orderings into one Comparator class, picked by the kind number passed at
 * construction. Each branch casts both arguments, so the elements must fit the kind chosen: 0 for
 * conversation threads, 1 for pairs and any other number for facts.
 */
package app.model;

import app.session2.CommonUtils;

import java.util.Comparator;

public final class ComparatorByKind<T> implements Comparator<T> {
   // Selects which kind of element is compared.
   public final int kind;

   public ComparatorByKind(int n) {
      this.kind = n;
   }

   @Override
   public final int compare(T t1, T t2) {
      switch(this.kind) {
      case 0:
         // The arguments are swapped, so threads sort by last end-turn time in the reverse
         // direction of compareNullable.
         return CommonUtils.compareNullable(((ConversationThread)t2).getLastEndTurnAt(), ((ConversationThread)t1).getLastEndTurnAt());
      case 1:
         return CommonUtils.compareNullable((Comparable)((kotlin.Pair)t1).getFirst(), (Comparable)((kotlin.Pair)t2).getFirst());
      default:
         return CommonUtils.compareNullable(((Fact)t1).getSequence(), ((Fact)t2).getSequence());
      }
   }
}
