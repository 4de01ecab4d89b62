/*
 * Restart lambda that calls ComposeRenderers.renderSizedContent again with the captured color,
 * thickness and modifier.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SizedRenderer implements Function2 {
    public final long color;
    public final float thickness;
    public final Modifier modifier;

    public SizedRenderer(long color, float thickness, Modifier modifier, int changed) {
        this.color = color;
        this.thickness = thickness;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(49);
        // The argument order differs from the constructor's. Thickness and the flags come first,
        // then color, then the composer and modifier.
        ComposeRenderers.renderSizedContent(thickness, flags, color, composer, this.modifier);
        return Unit.INSTANCE;
    }
}
