package app.chat;

import app.ui.ValueBoxes;
import app.ui.unit.DpValue;
import callbacks.ActionCallback;
import runtime.ObservedState;
import runtime.ReadableState;
import runtime.WritableState;

/**
 * Works out the horizontal padding in dp from visibility, the leading item, and the measured or
 * fallback width.
 */
public final class PaddingCalculator implements ActionCallback {
    public final boolean visible;
    public final boolean includeLeading;
    public final float fallbackWidth;
    public final ObservedState useMeasured;
    public final WritableState leadingWidth;
    public final ObservedState measuredWidth;
    public final ReadableState currentPadding;

    public PaddingCalculator(boolean visible, boolean includeLeading, float fallbackWidth, ObservedState useMeasured,
            WritableState leadingWidth, ObservedState measuredWidth, ReadableState currentPadding) {
        this.visible = visible;
        this.includeLeading = includeLeading;
        this.fallbackWidth = fallbackWidth;
        this.useMeasured = useMeasured;
        this.leadingWidth = leadingWidth;
        this.measuredWidth = measuredWidth;
        this.currentPadding = currentPadding;
    }

    @Override
    public final Object invoke() {
        boolean useMeasured = (Boolean) this.useMeasured.getValue();
        float leading = ((DpValue) leadingWidth.getValue()).value;
        float measured = ((DpValue) measuredWidth.getValue()).value;
        float padding = ((DpValue) currentPadding.getValue()).value;
        boolean visible = this.visible;
        boolean includeLeading = this.includeLeading;
        // With a leading item: leading plus 28 plus width. For example, 40 plus 28 plus 100 gives
        // 168.
        if (visible && includeLeading && useMeasured) {
            padding = leading + 28 + measured;
        } else {
            float fallbackWidth = this.fallbackWidth;
            if (visible && includeLeading) {
                padding = leading + 28 + fallbackWidth;
            } else if (visible && useMeasured) {
                padding = 16 + measured;
            } else if (visible) {
                padding = 16 + fallbackWidth;
            }
        }
        return ValueBoxes.dp(padding);
    }
}
