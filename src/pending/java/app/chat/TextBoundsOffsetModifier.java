package app.chat;

import kotlin.Unit;
import app.geometry.ViewState;
import app.layout.CompletionIssue;
import app.layout.LayoutBounds;
import app.belsaria.BoundsResponder;
import app.belsaria.RelocationCollector;
import app.voice4.CallableAdapter;

/**
 * This shrinks relocation bounds vertically to the text layout, shifted by its packed offset.
 */
public final class TextBoundsOffsetModifier implements BoundsResponder {
   public CompletionIssue textLayout;
   public boolean ready;

   @Override
   public final ViewState modifyBounds(ViewState bounds) {
      // Once ready is true, or when no valid layout exists, the incoming bounds pass through
      // unchanged.
      if (!this.ready) {
         CompletionIssue layout = this.textLayout;
         if (layout != null) {
            if (!layout.isValid()) {
               layout = null;
            }

            if (layout != null) {
               ViewState layoutBounds = LayoutBounds.boundsOf(layout);
               // the low 32 bits of the packed offset hold the vertical position
               float offsetY = Float.intBitsToFloat((int) (layout.getBits(0L) & 0xffffffffL));
               // Top is clamped at 0 and bottom is never less than top. For example, top -5 and
               // bottom -2 become 0 and 0.
               float top = layoutBounds.top - offsetY;
               if (top < 0.0F) {
                  top = 0.0F;
               }

               float bottom = layoutBounds.bottom - offsetY;
               float clampedBottom = bottom < top ? top : bottom;
               // The horizontal edges always come from the incoming bounds.
               return new ViewState(bounds.left, top, bounds.right, clampedBottom);
            }
         }
      }
      return bounds;
   }

   @Override
   public final Object handleEvent(CallableAdapter adapter, RelocationCollector collector) {
      return Unit.INSTANCE;
   }
}
