/*
 * Recomposition callback that restarts ChatItemsKt.ProgressIndicator with the captured parent
 * height and content slot. Bit 0 is ORed into the captured changed flags before updateChangedFlags
 * normalizes them, and the Integer argument is only type-checked.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ProgressIndicatorContent implements Function2 {
    public final float $parentHeight;
    public final ComposableLambdaImpl $style;
    public final int $$changed;

    public ProgressIndicatorContent(float f, ComposableLambdaImpl contentSlot, int i) {
        this.$parentHeight = f;
        this.$style = contentSlot;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int iK = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        ChatItemsKt.ProgressIndicator(this.$parentHeight, this.$style, composer, iK);
        return Unit.INSTANCE;
    }
}
