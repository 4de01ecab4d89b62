/*
 * Computes a slot width on demand. It reads the current width, padding and margin states, converts
 * each dp input to whole pixels with the density, and passes them to
 * ComposerScreenKt.computeSlotWidth. Because the states are read inside invoke, each call sees
 * their latest values.
 */
package app.chat;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.State;
import java.lang.Math;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

public final class DensityMeasurer implements Function0<Object> {
    public final Density density;
    public final int maxLines;
    public final float fontSize;
    public final State widthState;
    public final State paddingState;
    public final State marginState;

    public DensityMeasurer(Density density, int maxLines, float fontSize, State widthState, State paddingState, State marginState) {
        this.density = density;
        this.maxLines = maxLines;
        this.fontSize = fontSize;
        this.widthState = widthState;
        this.paddingState = paddingState;
        this.marginState = marginState;
    }

    @Override
    public final Object invoke() {
        // The width state is passed on as an integer without any density conversion.
        int width = ((Number) this.widthState.getValue()).intValue();
        Density scope = this.density;
        float fontSizePx = this.fontSize;
        // The font size is scaled by density like a dp value and then rounded. At density 2.75, a
        // size of 8 gives 22 pixels.
        int fontSizeRounded = Math.round((fontSizePx) * scope.getDensity());
        int paddingPx = Math.round(((((Dp)this.paddingState.getValue())).getValue()) * scope.getDensity());
        int marginPx = Math.round(((((Dp)this.marginState.getValue())).getValue()) * scope.getDensity());
        // The two shared spacing constants go through the same dp-to-pixel rounding as the state
        // values.
        int textSpacingPx = Math.round((ComposerScreenKt.TextSpacing) * scope.getDensity());
        int sectionGapPx = Math.round((ComposerScreenKt.SectionGap) * scope.getDensity());
        return ComposerScreenKt.computeSlotWidth(width, this.maxLines, fontSizeRounded, paddingPx, marginPx, textSpacingPx, sectionGapPx);
    }
}
