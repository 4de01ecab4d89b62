package app.chat;

/**
 * Computes the width of one composer slot in pixels, or 0 while visible is true.
 */
public final class ComposerMeasureAction implements jc.a_2 {
    public final W1.c_2 density;
    public final O0.a0_2 visible;
    public final int count;
    public final float spacing;
    public final O0.E_2 widthA;
    public final O0.E_2 widthB;
    public final O0.E_2 widthC;

    public ComposerMeasureAction(W1.c_2 density, O0.a0_2 visible, int count, float spacing, O0.E_2 widthA, O0.E_2 widthB, O0.E_2 widthC) {
        this.density = density;
        this.visible = visible;
        this.count = count;
        this.spacing = spacing;
        this.widthA = widthA;
        this.widthB = widthB;
        this.widthC = widthC;
    }

    @Override // jc.a_2
    public final Object invoke() {
        int slotWidth;
        if (((Boolean) this.visible.getValue()).booleanValue()) {
            slotWidth = 0;
        } else {
            int intValue = ((Number) this.widthA.getValue()).intValue();
            W1.c_2 densityScope = this.density;
            // Every dp value is converted to pixels with the same density before computeSlotWidth,
            // so all of its inputs share one unit.
            slotWidth = ComposerScreenKt.computeSlotWidth(intValue, this.count, densityScope.u0(this.spacing), densityScope.u0(((W1.f_2) this.widthB.getValue()).a), densityScope.u0(((W1.f_2) this.widthC.getValue()).a), densityScope.u0(ScrollDefaults.defaultPadding), densityScope.u0(ScrollDefaults.spacing));
        }
        return Integer.valueOf(slotWidth);
    }
}
