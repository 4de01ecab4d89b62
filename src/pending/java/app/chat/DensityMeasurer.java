package app.chat;

/**
 * Recomputes the slot width from current state each time it is invoked, so a width, padding or
 * margin change is picked up on the next call.
 */
public final class DensityMeasurer implements jc.a_2 {
    public final W1.c_2 density;
    public final int maxLines;
    public final float fontSize;
    public final O0.E_2 widthState;
    public final O0.E_2 paddingState;
    public final O0.E_2 marginState;

    public DensityMeasurer(W1.c_2 density, int maxLines, float fontSize, O0.E_2 widthState, O0.E_2 paddingState, O0.E_2 marginState) {
        this.density = density;
        this.maxLines = maxLines;
        this.fontSize = fontSize;
        this.widthState = widthState;
        this.paddingState = paddingState;
        this.marginState = marginState;
    }

    @Override
    public final Object invoke() {
        int width = ((Number) this.widthState.getValue()).intValue();
        W1.c_2 scope = this.density;
        float fontSizePx = this.fontSize;
        // Each dimension is converted to whole pixels before computeSlotWidth, so rounding happens
        // per term rather than once on the total.
        int fontSizeRounded = scope.u0(fontSizePx);
        int paddingPx = scope.u0(((W1.f_2)this.paddingState.getValue()).a);
        int marginPx = scope.u0(((W1.f_2)this.marginState.getValue()).a);
        int textSpacingPx = scope.u0(ComposerScreenKt.TextSpacing);
        int sectionGapPx = scope.u0(ComposerScreenKt.SectionGap);
        return ComposerScreenKt.computeSlotWidth(width, this.maxLines, fontSizeRounded, paddingPx, marginPx, textSpacingPx, sectionGapPx);
    }
}
