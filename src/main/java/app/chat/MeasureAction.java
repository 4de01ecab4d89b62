/*
 * Defers a dp computation. Invoking it passes the stored width, height, padding and density to
 * SlotOffsetCalculator.interpolate and returns the result boxed through ValueBoxes.dp.
 */
package app.chat;

import app.ui.ValueBoxes;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

public final class MeasureAction implements Function0<Object> {
    public final Density constraints;
    public final float heightDp;
    public final SlotOffsetCalculator measurer;
    public final float paddingDp;
    public final float widthDp;

    /**
     * Parameters come in width, height, padding, density order and are kept unchanged, so each
     * invoke recomputes from the same inputs.
     */
    public MeasureAction(SlotOffsetCalculator slotOffsetCalculator, float width, float height, float padding, Density density) {
        this.measurer = slotOffsetCalculator;
        this.widthDp = width;
        this.heightDp = height;
        this.paddingDp = padding;
        this.constraints = density;
    }

    @Override
    public final Object invoke() {
        SlotOffsetCalculator slotOffsetCalculator = this.measurer;
        float width = this.widthDp;
        float height = this.heightDp;
        float padding = this.paddingDp;
        return ValueBoxes.dp(slotOffsetCalculator.interpolate(width, height, padding, this.constraints));
    }
}
