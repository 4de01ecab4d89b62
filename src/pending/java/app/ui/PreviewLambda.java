package app.ui;

import app.chat.BlockRenderer;
import app.chat.Footnote;
import app.chat.TextBoundsOffsetModifier;

/**
 * Callback for one of two row renderers; selector 0 draws an option row and any other value a
 * footnote item.
 */
public final class PreviewLambda implements jc.n_2 {
    public final Object second;
    public final Object third;
    public final Object first;
    public final int flags;
    public final long offset;
    public final int selector;

    public PreviewLambda(Object first, long offset, Object second, Object third, int flags, int selector) {
        this.selector = selector;
        this.first = first;
        this.offset = offset;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                // flags | 1 sets the lowest bit on every call, whatever flags holds.
                PermissionComposables.renderOptionRow((String) this.first, this.offset, (jc.a_2) this.second, (a1.r_2) this.third, (O0.p_2) obj, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
            default:
                // Here second must be an O0.a0_2 and third a TextBoundsOffsetModifier, or the
                // casts fail.
                BlockRenderer.renderFootnoteItem((Footnote) this.first, this.offset, (O0.a0_2) this.second, (TextBoundsOffsetModifier) this.third, (O0.p_2) obj, O0.b_2.K(this.flags | 1));
                return Vb.r_2.a;
        }
    }
}
