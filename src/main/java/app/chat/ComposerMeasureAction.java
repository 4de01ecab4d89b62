/*
 * Computes a slot width in pixels from observed Compose state each time it is invoked. When
 * visible is true the result is 0. Otherwise it converts spacing, the two Dp widths, and the
 * ScrollDefaults padding and spacing from dp to pixels at the current density. It passes these,
 * together with widthA and count, to ComposerScreenKt.computeSlotWidth.
 */
package app.chat;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import java.lang.Math;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

public final class ComposerMeasureAction implements Function0<Object> {
    public final Density density;
    public final MutableState visible;
    public final int count;
    public final float spacing;
    public final State widthA;
    public final State widthB;
    public final State widthC;

    public ComposerMeasureAction(Density density, MutableState visible, int count, float spacing, State widthA, State widthB, State widthC) {
        this.density = density;
        this.visible = visible;
        this.count = count;
        this.spacing = spacing;
        this.widthA = widthA;
        this.widthB = widthB;
        this.widthC = widthC;
    }

    @Override // Function0
    public final Object invoke() {
        int slotWidth;
        if (((Boolean) this.visible.getValue()).booleanValue()) {
            slotWidth = 0;
        } else {
            // widthA is read as a plain number and passed without density scaling, unlike the
            // other widths.
            int intValue = ((Number) this.widthA.getValue()).intValue();
            Density densityScope = this.density;
            // Each dp value becomes dp times density, rounded to the nearest int. For example, 8
            // dp at density 2.625 gives 21 px.
            slotWidth = ComposerScreenKt.computeSlotWidth(intValue, this.count, Math.round((this.spacing) * densityScope.getDensity()), Math.round(((((Dp) this.widthB.getValue())).getValue()) * densityScope.getDensity()), Math.round(((((Dp) this.widthC.getValue())).getValue()) * densityScope.getDensity()), Math.round((ScrollDefaults.defaultPadding) * densityScope.getDensity()), Math.round((ScrollDefaults.spacing) * densityScope.getDensity()));
        }
        return Integer.valueOf(slotWidth);
    }
}
