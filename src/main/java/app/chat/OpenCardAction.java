/*
 * A click action that passes a fixed timeline item to onOpen along with a boolean chosen by mode.
 * Mode 0 logs a process-group open and passes true. Mode 1 logs a text open and passes false. Any
 * other mode passes false without logging.
 */
package app.chat;

import kotlin.Unit;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.model.VmTimelineItem;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OpenCardAction implements Function0 {
   public final int mode;
   public final Function2 onOpen;
   public final VmTimelineItem item;

   public OpenCardAction(Function2 onOpen, VmTimelineItem item, int mode) {
      this.mode = mode;
      this.onOpen = onOpen;
      this.item = item;
   }

   @Override
   public final Object invoke() {
      switch (this.mode) {
         // Mode 0 is the only branch that passes TRUE as the second argument.
         case 0: {
            LogLevel level = LogLevel.INFO;
            // The log line is written before onOpen runs, so it appears even if the callback
            // throws.
            AppLogger.INSTANCE.logCache("vm_card_open kind=process_group resource=children", level);
            Boolean openChildren = Boolean.TRUE;
            this.onOpen.invoke(this.item, openChildren);
            break;
         }
         case 1: {
            LogLevel level = LogLevel.INFO;
            AppLogger.INSTANCE.logCache("vm_card_open kind=text resource=content", level);
            Boolean openChildren = Boolean.FALSE;
            this.onOpen.invoke(this.item, openChildren);
            break;
         }
         case 2: {
            VmTimelineItem target = this.item;
            Boolean openChildren = Boolean.FALSE;
            this.onOpen.invoke(target, openChildren);
            break;
         }
         // Unlisted modes behave exactly like mode 2.
         default: {
            VmTimelineItem target = this.item;
            Boolean openChildren = Boolean.FALSE;
            this.onOpen.invoke(target, openChildren);
            break;
         }
      }
      return Unit.INSTANCE;
   }
}
