package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Toggle for a panel tab; the mode picks the tab.
 */
public final class TabSelector implements Function0 {
   public final int mode;
   public final Function1 onSelect;
   public final PanelTab current;

   public TabSelector(Function1 onSelect, PanelTab current, int mode) {
      this.mode = mode;
      this.onSelect = onSelect;
      this.current = current;
   }

   // Selecting the already selected tab clears the selection.
   @Override
   public final Object invoke() {
      // Modes outside 0 and 1 all select EXPERTS.
      switch (this.mode) {
         case 0: {
            PanelTab target = PanelTab.TODO;
            // Passing null to onSelect means no tab is selected.
            PanelTab selection = this.current == target ? null : target;
            this.onSelect.invoke(selection);
            break;
         }
         case 1: {
            PanelTab target = PanelTab.AGENTS;
            PanelTab selection = this.current == target ? null : target;
            this.onSelect.invoke(selection);
            break;
         }
         default: {
            PanelTab target = PanelTab.EXPERTS;
            PanelTab selection = this.current == target ? null : target;
            this.onSelect.invoke(selection);
            break;
         }
      }
      return Unit.INSTANCE;
   }
}
