package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that calls ProgressIndicator again with the same height and style.
 */
public final class ProgressIndicatorContent implements Function2 {
    public final float $parentHeight;
    public final W0.d_2 $style;
    public final int $$changed;

    public ProgressIndicatorContent(float f, W0.d_2 contentSlot, int i) {
        this.$parentHeight = f;
        this.$style = contentSlot;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Integer) obj2).getClass();
        // Bit 1 is set so the restarted call runs its body again.
        int iK = O0.b_2.K(this.$$changed | 1);
        ChatItemsKt.ProgressIndicator(this.$parentHeight, this.$style, composer, iK);
        return Unit.INSTANCE;
    }
}
