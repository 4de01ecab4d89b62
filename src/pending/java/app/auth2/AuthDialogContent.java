package app.auth2;

import app.auth3.ComposeSupportKt;
import app.support.AppUtils;

/**
 * Composable wrapper. Kind 0 draws the terms notice, and every other kind draws the home-return
 * hint.
 */
public final class AuthDialogContent implements jc.n_2 {
    public final a1.r_2 $modifier;
    public final jc.a_2 $onPrimary;
    public final jc.a_2 $onSecondary;
    public final int $flags;
    public final int $kind_0;

    public AuthDialogContent(a1.r_2 modifier, jc.a_2 onPrimary, jc.a_2 onSecondary, int i, int i2) {
        this.$kind_0 = i2;
        this.$modifier = modifier;
        this.$onPrimary = onPrimary;
        this.$onSecondary = onSecondary;
        this.$flags = i;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.$kind_0) {
            case 0:
                O0.p_2 composer = (O0.p_2) p1;
                Integer num = (Integer) p2;
                a1.r_2 modifier = this.$modifier;
                num.getClass();
                // The flags are passed with bit 1 set, as the composable's required update flag.
                ComposeSupportKt.TermsNoticeText(modifier, this.$onPrimary, this.$onSecondary, composer, O0.b_2.K(this.$flags | 1));
                break;
            default:
                O0.p_2 composer2 = (O0.p_2) p1;
                num = (Integer) p2;
                num.intValue();
                AppUtils.homeReturnHintContent(this.$modifier, this.$onPrimary, this.$onSecondary, composer2, O0.b_2.K(this.$flags | 1));
                break;
        }
        return Vb.r_2.a;
    }
}
