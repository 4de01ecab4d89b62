package app.chat;

/**
 * Computes a scroll offset in dp from the anchor positions plus extraOffset.
 */
public final class ScrollOffsetCalculator implements jc.a_2 {
    public final W1.c_2 density;
    public final r0.t0_2 startAnchor;
    public final boolean atStart;
    public final r0.t0_2 endAnchor;
    public final float extraOffset;
    public final Boolean reverse;

    public ScrollOffsetCalculator(W1.c_2 density, r0.a_2 startAnchor, boolean atStart, r0.a_2 endAnchor, float extraOffset,
            Boolean bool) {
        this.density = density;
        this.startAnchor = startAnchor;
        this.atStart = atStart;
        this.endAnchor = endAnchor;
        this.extraOffset = extraOffset;
        this.reverse = bool;
    }

    @Override
    public final Object invoke() {
        int a = startAnchor.a(density);
        // Gap between the two anchors, clamped at 0; atStart treats the end anchor as 0.
        int a2 = (atStart ? 0 : endAnchor.a(density)) - a;
        if (a2 < 0) {
            a2 = 0;
        }
        float x = density.X(a) + extraOffset;
        Boolean bool = reverse;
        // With reverse unset, adjustment happens only when there is a gap.
        if (bool != null ? !bool.booleanValue() : a2 != 0) {
            if (a2 > 0) {
                float x2 = x - density.X(a2);
                // Subtracts the gap, clamped to 0..x; for example, x 20 and gap 30 give 0.
                x = ((W1.f_2) T6.a_2.t(new W1.f_2(x2), new W1.f_2(0), new W1.f_2(x))).a;
            } else {
                // With no gap in this branch the offset becomes 0.
                x = (float) 0;
            }
        }
        return new W1.f_2(x);
    }
}
