package app.auth2;

import app.auth3.ComposeSupportKt;

/**
 * Composable wrapper that forwards its stored arguments to TermsAgreementButtons. The int passed
 * to the constructor is ignored.
 */
public final class AuthCardContent implements jc.n_2 {
    public final K1.h_2 $modifier;
    public final long $topSpacing;
    public final long $textColor;
    public final long $iconColor;
    public final long $scale;
    public final jc.o_2 $content;
    public final jc.a_2 $onClick;
    public final jc.a_2 $onLongClick;

    public AuthCardContent(K1.h_2 modifier, long topSpacing, long iconColor, long scale, long textColor, jc.o_2 content, jc.a_2 onClick, jc.a_2 onLongClick, int i) {
        this.$modifier = modifier;
        this.$topSpacing = topSpacing;
        this.$iconColor = iconColor;
        this.$scale = scale;
        this.$textColor = textColor;
        this.$content = content;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        O0.p_2 composer = (O0.p_2) p1;
        ((Integer) p2).getClass();
        // Only update flag 1 is passed, and the given flags are not forwarded.
        ComposeSupportKt.TermsAgreementButtons(this.$modifier, this.$topSpacing, this.$iconColor, this.$scale, this.$textColor, this.$content, this.$onClick, this.$onLongClick, composer, O0.b_2.K(1));
        return Vb.r_2.a;
    }
}
