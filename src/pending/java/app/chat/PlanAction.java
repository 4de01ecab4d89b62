package app.chat;

/**
 * Renders content with the given state and style. Both kinds behave the same, and the
 * constructor's changed argument is ignored.
 */
public final class PlanAction implements jc.n_2 {
    public final int kind;
    public final K1.h_2 state;
    public final K1.S_2 style;
    public final W0.d_2 content;

    public PlanAction(K1.h_2 state, K1.S_2 style, W0.d_2 content, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.style = style;
        this.content = content;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        O0.p_2 c = (O0.p_2) composer;
        ((Integer) changed).intValue();
        switch (kind) {
            case 0: {
                // Fixed change flags; the incoming mask is not used.
                int y = O0.b_2.K(385);
                ContentLayoutUtils.renderContent(this.state, this.style, this.content, c, y);
                break;
            }
            default: {
                int y = O0.b_2.K(385);
                ContentLayoutUtils.renderContent(this.state, this.style, this.content, c, y);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
