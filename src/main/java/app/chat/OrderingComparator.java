/*
 * Provides a Comparator whose variant picks one of several orderings; each casts both items to one
 * type and compares a single key with compareValues. Some variants sort ascending, such as
 * connected environments before disconnected ones. Others swap the arguments to put the newest or
 * online items first. Variants without a case of their own, such as 1 and 4, fall to the default,
 * which orders conversation threads by last activity, newest first. Items of a type other than the
 * one the variant expects fail the cast.
 */
package app.chat;

import app.model.ConnectionStatus2;
import app.model.ConversationThread;
import app.model.RemoteEnvironment;
import app.model.VoiceHistoryConversation;
import java.util.Comparator;
import kotlin.NoWhenBranchMatchedException;
import kotlin.comparisons.ComparisonsKt;

// Sort orders for several lists, chosen by variant.
public final class OrderingComparator implements Comparator {
   /**
    * Fixed at construction; values not listed in compare, such as 1, 4 or 99, use the default
    * ordering.
    */
   public final int variant;

   public OrderingComparator(int variant) {
      this.variant = variant;
   }

   @Override
   public final int compare(Object left, Object right) {
      switch(this.variant) {
      case 0:
         RemoteEnvironment leftEnvironment = (RemoteEnvironment)left;
         RemoteEnvironment rightEnvironment = (RemoteEnvironment)right;
         // compareValues on Booleans puts false before true, so connected environments (flag
         // false) come first.
         boolean leftDisconnected;
         if (leftEnvironment.getConnectionStatus() != ConnectionStatus2.CONNECTED) {
            leftDisconnected = true;
         } else {
            leftDisconnected = false;
         }

         boolean rightDisconnected;
         if (rightEnvironment.getConnectionStatus() != ConnectionStatus2.CONNECTED) {
            rightDisconnected = true;
         } else {
            rightDisconnected = false;
         }

         return ComparisonsKt.compareValues(leftDisconnected, rightDisconnected);
      case 2:
         Registration leftRegistration = (Registration)left;
         Registration rightRegistration = (Registration)right;
         // preferred entries sort first
         Integer leftRank;
         // An entry whose focus reports an active host gets rank 0 and sorts ahead of rank 1.
         if (leftRegistration.getRequest().getState().getFocus().isHostActive()) {
            leftRank = 0;
         } else {
            leftRank = 1;
         }

         Integer rightRank;
         if (rightRegistration.getRequest().getState().getFocus().isHostActive()) {
            rightRank = 0;
         } else {
            rightRank = 1;
         }

         return ComparisonsKt.compareValues(leftRank, rightRank);
      case 3:
         // false orders before true, so every non-CLOUD product precedes the CLOUD ones.
         return ComparisonsKt.compareValues((TaskProduct)left == TaskProduct.CLOUD, (TaskProduct)right == TaskProduct.CLOUD);
      case 5:
         // The arguments are swapped, which gives descending creation time with the newest first;
         // cases 5 and 6 are identical.
         return ComparisonsKt.compareValues(((TimedKey)right).getCreatedAt(), ((TimedKey)left).getCreatedAt());
      case 6:
         return ComparisonsKt.compareValues(((TimedKey)right).getCreatedAt(), ((TimedKey)left).getCreatedAt());
      case 7:
         // Ascending by the guide item's order value.
         return ComparisonsKt.compareValues(((QuickStartGuideItem)left).getOrder(), ((QuickStartGuideItem)right).getOrder());
      case 8:
         // The swapped arguments place online devices before offline ones.
         return ComparisonsKt.compareValues(((DeviceChipItem)right).getOnline(), ((DeviceChipItem)left).getOnline());
      case 9:
         VoiceHistoryConversation newerConversation = (VoiceHistoryConversation)right;
         VoiceHistoryConversation olderConversation = (VoiceHistoryConversation)left;
         // Swapped, so the most recently updated conversations come first; case 12 orders the same
         // way.
         return ComparisonsKt.compareValues(newerConversation.getUpdatedAt(), olderConversation.getUpdatedAt());
      case 10:
         Timestamped rightStamped = (Timestamped)right;
         Timestamped leftStamped = (Timestamped)left;
         // Descending by timestamp; case 11 is identical.
         return ComparisonsKt.compareValues(rightStamped.getTimestamp(), leftStamped.getTimestamp());
      case 11:
         Timestamped rightEntry = (Timestamped)right;
         Timestamped leftEntry = (Timestamped)left;
         return ComparisonsKt.compareValues(rightEntry.getTimestamp(), leftEntry.getTimestamp());
      case 12:
         VoiceHistoryConversation rightConversation = (VoiceHistoryConversation)right;
         VoiceHistoryConversation leftConversation = (VoiceHistoryConversation)left;
         return ComparisonsKt.compareValues(rightConversation.getUpdatedAt(), leftConversation.getUpdatedAt());
      case 13:
         // sections are ranked in a fixed order
         int[] sectionOrder = {1, 2, 3}; // when-mapping of SessionItem (HomeSessionFilter): ACTION_REQUIRED, IN_PROGRESS, IDLE
         // The section ordinal indexes the table, and the branches below map 1, 2 and 3 to ranks
         // 0, 1 and 2. For example, ordinal 2 reads 3 and ranks 2. An ordinal of 3 or more would
         // index past the three-entry table and throw.
         int position = sectionOrder[((StatusSectionState)left).getSection().ordinal()];
         int leftOrder;
         if (position != 1) {
            if (position != 2) {
               if (position != 3) {
                  // Not reached for the values 1 to 3, which are the only ones the table holds.
                  throw new NoWhenBranchMatchedException();
               }

               leftOrder = 2;
            } else {
               leftOrder = 1;
            }
         } else {
            leftOrder = 0;
         }

         Integer leftSection = leftOrder;
         // The right item's section goes through the same mapping, reusing position.
         position = sectionOrder[((StatusSectionState)right).getSection().ordinal()];
         if (position != 1) {
            if (position != 2) {
               if (position != 3) {
                  throw new NoWhenBranchMatchedException();
               }

               position = 2;
            } else {
               position = 1;
            }
         } else {
            position = 0;
         }

         Integer rightSection = position;
         return ComparisonsKt.compareValues(leftSection, rightSection);
      default:
         ConversationThread leftThread = (ConversationThread)left;
         ConversationThread rightThread = (ConversationThread)right;
         // Default case: threads ordered by last activity, newest first.
         return ComparisonsKt.compareValues(rightThread.getLastActivityAt(), leftThread.getLastActivityAt());
      }
   }
}
