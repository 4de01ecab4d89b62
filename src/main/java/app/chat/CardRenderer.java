/*
 * Captures the arguments of one ConversationTimelineKt.renderItem call so that Compose can run it
 * again later with a new Composer. Those arguments are a timeline item, its open, update, toggle
 * and link callbacks, the expanded and highlighted flags, a title, detail text and a view model.
 * The mode field picks a branch in invoke, but every branch, default included, makes the same
 * renderItem call with the same arguments. On a rerun, the change flags come from the captured
 * value and not from the argument Compose supplies.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import app.model.VmTimelineItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class CardRenderer implements Function2 {
   /**
    * This value only selects a switch branch. Because all branches are identical, no mode value
    * changes what gets drawn.
    */
   public final int mode;
   public final VmTimelineItem item;
   public final Function2 onOpen;
   public final Function1 onUpdate;
   public final boolean expanded;
   public final Function1 onToggle;
   public final String title;
   public final boolean highlighted;
   public final ConversationViewModel viewModel;
   public final String detail;
   public final Function1 onLinkClick;
   public final int changed;
   public final int defaults;

   /**
    * mode is the last constructor parameter, after changed and defaults, even though it is the
    * first field assigned. Callers must pass it in that position.
    */
   public CardRenderer(VmTimelineItem item, Function2 onOpen, Function1 onUpdate, boolean expanded, Function1 onToggle, String title, boolean highlighted, ConversationViewModel viewModel, String detail, Function1 onLinkClick, int changed, int defaults, int mode) {
      this.mode = mode;
      this.item = item;
      this.onOpen = onOpen;
      this.onUpdate = onUpdate;
      this.expanded = expanded;
      this.onToggle = onToggle;
      this.title = title;
      this.highlighted = highlighted;
      this.viewModel = viewModel;
      this.detail = detail;
      this.onLinkClick = onLinkClick;
      this.changed = changed;
      this.defaults = defaults;
   }

   // Re-invokes the composable with updated change flags.
   @Override
   public final Object invoke(Object composer, Object changedArg) {
      // Any other mode, including a negative one, falls to default and produces the same call. For
      // example, modes 0, 2 and 7 all render the item identically.
      switch(this.mode) {
      case 0: {
         Composer currentComposer = (Composer) composer;
         // Bit 0 is set on the captured flags before updateChangedFlags is called. The Object
         // passed as the second argument to invoke is never read.
         int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         ConversationTimelineKt.renderItem(this.item, this.onOpen, this.onUpdate, this.expanded, this.onToggle, this.title, this.highlighted, this.viewModel, this.detail, this.onLinkClick, currentComposer, updatedChanged, this.defaults);
         break;
      }
      case 1: {
         Composer currentComposer = (Composer) composer;
         int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         ConversationTimelineKt.renderItem(this.item, this.onOpen, this.onUpdate, this.expanded, this.onToggle, this.title, this.highlighted, this.viewModel, this.detail, this.onLinkClick, currentComposer, updatedChanged, this.defaults);
         break;
      }
      case 2: {
         Composer currentComposer = (Composer) composer;
         int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         ConversationTimelineKt.renderItem(this.item, this.onOpen, this.onUpdate, this.expanded, this.onToggle, this.title, this.highlighted, this.viewModel, this.detail, this.onLinkClick, currentComposer, updatedChanged, this.defaults);
         break;
      }
      default: {
         Composer currentComposer = (Composer) composer;
         int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
         ConversationTimelineKt.renderItem(this.item, this.onOpen, this.onUpdate, this.expanded, this.onToggle, this.title, this.highlighted, this.viewModel, this.detail, this.onLinkClick, currentComposer, updatedChanged, this.defaults);
         break;
      }
      }

      return Unit.INSTANCE;
   }
}
