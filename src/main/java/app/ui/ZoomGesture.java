/*
 * Kotlin two-argument callback whose constructor fixes the branch. Kind 0 treats the first
 * argument as a Float factor and sets an OffsetAnimationState's x and y to deltaX and deltaY times
 * it. Kind 1 handles drag updates: it scales the drag amount by deltaX and accumulates it into a
 * MutableFloatState clamped to [0, deltaY]. Both branches return Unit.
 */
package app.ui;

import app.cytalio.QbotListItems;
import app.theme.ColorToken;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputChange;

/**
 * One callback type serving four behaviours; kind picks the branch in invoke and is fixed by
 * whichever constructor ran. (Kinds 2 and 3, restarts of composables no file holds, stand in ZoomGesture_uncalled.java.)
 */
public final class ZoomGesture implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object target;
    public final float deltaX;
    public final float deltaY;

    /**
     * deltaX multiplies each drag amount and deltaY is the upper bound of the offset.
     */
    public ZoomGesture(float maxOffset, float avatarSize, MutableFloatState dragOffset) {
        this.kind = 1;
        this.target = dragOffset;
        this.deltaX = maxOffset;
        this.deltaY = avatarSize;
    }

    /**
     * Stores the two base offsets that each incoming factor scales.
     */
    public ZoomGesture(OffsetAnimationState offsetState, float offsetX, float offsetY) {
        this.kind = 0;
        this.target = offsetState;
        this.deltaX = offsetX;
        this.deltaY = offsetY;
    }


    @Override
    public final Object invoke(Object change, Object dragAmount) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                OffsetAnimationState offsetState = (OffsetAnimationState) this.target;
                // The second argument is unboxed but not used. A factor of 0.5 with deltaX 40 sets
                // offsetX to 20.
                float scale = ((Float) change).floatValue();
                ((Float) dragAmount).floatValue();
                offsetState.getOffsetX().setFloatValue(this.deltaX * scale);
                offsetState.getOffsetY().setFloatValue(this.deltaY * scale);
                return unit;
            case 1:
                MutableFloatState dragOffset = (MutableFloatState) this.target;
                PointerInputChange change2 = (PointerInputChange) change;
                // Example: a drag amount of −10 with deltaX −1 gives dragDelta 10.
                float dragDelta = ((Float) dragAmount).floatValue() * this.deltaX;
                // Only react when dragging open or while already partly open
                if (!(dragDelta > 0.0f)) {
                    ColorToken swipeRevealState = QbotListItems.swipeRevealState;
                    if (!(dragOffset.getFloatValue() > 0.0f)) {
                        return unit;
                    }
                }
                // Consuming the change marks it as handled for other pointer handlers.
                change2.consume();
                ColorToken swipeRevealState2 = QbotListItems.swipeRevealState;
                // Example: an offset of 30 plus dragDelta 10 with deltaY 32 clamps to 32. A
                // dragDelta of −50 stops at 0.
                dragOffset.setFloatValue(RangesKt.coerceIn(dragOffset.getFloatValue() + dragDelta, 0.0f, this.deltaY));
                return unit;
            default:
                // The two constructors only set kind to 0 or 1, so any other value fails here.
                throw new IllegalArgumentException("ZoomGesture kind " + this.kind);
        }
    }
}
