/*
 * Composable-call wrapper that captures the arguments for ComposeSupportKt.TermsAgreementButtons
 * and replays them when Compose invokes it with a Composer and an Integer. That Integer is only
 * checked for null and takes no part in the call, which always passes updateChangedFlags(1). The
 * captured values are never changed, so every invocation draws with the same arguments.
 */
package app.auth2;

import app.auth3.ComposeSupportKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.AnnotatedString;

public final class AuthCardContent implements Function2<Object, Object, Object> {
    public final AnnotatedString $modifier;
    public final long $topSpacing;
    public final long $textColor;
    public final long $iconColor;
    public final long $scale;
    public final Function3 $content;
    public final Function0 $onClick;
    public final Function0 $onLongClick;

    /**
     * The trailing int is accepted but not stored. Colours and scale are forwarded in constructor
     * order, topSpacing, iconColor, scale, textColor, so callers must pass them in that order.
     */
    public AuthCardContent(AnnotatedString modifier, long topSpacing, long iconColor, long scale, long textColor, Function3 content, Function0 onClick, Function0 onLongClick, int i) {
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
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        ComposeSupportKt.TermsAgreementButtons(this.$modifier, this.$topSpacing, this.$iconColor, this.$scale, this.$textColor, this.$content, this.$onClick, this.$onLongClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
