/*
 * Wraps one call to LoginHeroLogo.LoginHeroButton so Compose can invoke it with a Composer. It
 * passes the captured click callback, modifier, shape and background color, and returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class IconContentLambda implements Function2<Object, Object, Object> {
    public final Function0 onClick;
    public final Modifier colors;
    public final IconShape shape;
    public final long background;

    public IconContentLambda(Function0 actionCallback, Modifier modifier2, IconShape iconShape, long j, int i10) {
        this.onClick = actionCallback;
        this.colors = modifier2;
        this.shape = iconShape;
        this.background = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The changed mask comes from the constant 1 alone, not from any captured mask, so
        // LoginHeroButton receives the same flags on every call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        LoginHeroLogo.LoginHeroButton(this.onClick, this.colors, this.shape, this.background, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
