/*
 * Action that, when run, moves a window positioner to a new density and rescales its stored offset
 * and viewport height to match.
 */
package app.session3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;

/** Rescales the positioner's offsets when its density changes to [pendingMessage]. */
public final class ScaleAction implements Function0 {
    public final WindowPositioner reconnectAttempt;
    public final float pendingMessage;

    public ScaleAction(WindowPositioner windowPositioner, float f) {
        this.reconnectAttempt = windowPositioner;
        this.pendingMessage = f;
    }

    @Override
    public final Object invoke() {
        WindowPositioner windowPositioner = this.reconnectAttempt;
        // The old density must be read before setDensity, because the scaling ratio uses it. For
        // example, an offset of 300 at density 2.0, moved to 3.0, becomes round(300 / 2.0 * 3.0) =
        // 450; equal densities change nothing.
        float f = windowPositioner.getDensity();
        float f2 = this.pendingMessage;
        if (f2 != f) {
            windowPositioner.setDensity(f2);
            windowPositioner.updateOffset(MathKt.roundToInt((windowPositioner.getOffset() / f) * f2), MathKt.roundToInt((windowPositioner.getLastViewportHeight() / f) * f2));
        }
        return Unit.INSTANCE;
    }
}
