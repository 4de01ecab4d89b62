/*
 * Composable-call wrapper that captures a modifier, two callbacks and a change mask, then draws
 * one of two composables chosen by kind. Kind 0 draws ComposeSupportKt.TermsNoticeText, and any
 * other kind draws AppUtils.homeReturnHintContent. Both receive the same three captured values and
 * the stored mask with bit 1 added through updateChangedFlags. The Integer passed by Compose is
 * only unboxed and does not affect the call.
 */
package app.auth2;

import app.auth3.ComposeSupportKt;
import app.support.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class AuthDialogContent implements Function2<Object, Object, Object> {
    public final Modifier $modifier;
    public final Function0 $onPrimary;
    public final Function0 $onSecondary;
    public final int $flags;
    public final int $kind_0;

    /**
     * Argument i is the stored change mask and i2 selects the composable; swapping them would draw
     * the wrong content.
     */
    public AuthDialogContent(Modifier modifier, Function0 onPrimary, Function0 onSecondary, int i, int i2) {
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
                Composer composer = (Composer) p1;
                Integer num = (Integer) p2;
                Modifier modifier = this.$modifier;
                num.getClass();
                ComposeSupportKt.TermsNoticeText(modifier, this.$onPrimary, this.$onSecondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1));
                break;
            default:
                Composer composer2 = (Composer) p1;
                num = (Integer) p2;
                num.intValue();
                AppUtils.homeReturnHintContent(this.$modifier, this.$onPrimary, this.$onSecondary, composer2, RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
