/*
 * BringIntoViewResponder that, while ready is false, replaces the vertical extent of a requested
 * rectangle with the text layout's root bounds shifted up by the layout's own root offset. The
 * left and right edges stay those of the request. bringChildIntoView returns Unit at once and does
 * not scroll.
 */
package app.chat;

import kotlin.Unit;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;
import androidx.compose.foundation.relocation.BringIntoViewResponder;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class TextBoundsOffsetModifier implements BringIntoViewResponder {
   public LayoutCoordinates textLayout;
   public boolean ready;

   @Override
   public final Rect calculateRectForParent(Rect bounds) {
      if (!this.ready) {
         LayoutCoordinates layout = this.textLayout;
         if (layout != null) {
            // A detached layout counts as a missing one, so the request bounds are returned
            // unchanged.
            if (!layout.isAttached()) {
               layout = null;
            }

            if (layout != null) {
               Rect layoutBounds = LayoutCoordinatesKt.boundsInRoot(layout);
               // the low 32 bits of the packed offset hold the vertical position
               float offsetY = Float.intBitsToFloat((int) (LibraryBridge.localToRoot(layout, 0L) & 0xffffffffL));
               float top = layoutBounds.getTop() - offsetY;
               // top is clamped at 0 and bottom at top, so the result never has negative height;
               // for example, top -5 and bottom -10 both become 0.
               if (top < 0.0F) {
                  top = 0.0F;
               }

               float bottom = layoutBounds.getBottom() - offsetY;
               float clampedBottom = bottom < top ? top : bottom;
               return new Rect(bounds.getLeft(), top, bounds.getRight(), clampedBottom);
            }
         }
      }
      return bounds;
   }

   @Override
   public final Object bringChildIntoView(Function0<Rect> localRect, Continuation<? super Unit> continuation) {
      return Unit.INSTANCE;
   }
}
