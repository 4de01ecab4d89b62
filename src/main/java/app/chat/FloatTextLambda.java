/*
 * Composable lambda that passes the stored size, converted with ComposeRenderers.toDp, to
 * ComposeRenderers.showText. When the low two bits of the Integer argument equal 2 and the
 * composer is skipping, it skips the group instead; 6 skips, 7 renders.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class FloatTextLambda implements Function2<Object, Object, Object> {

    public final float size;

    public FloatTextLambda(final float size) {
        this.size = size;
    }

    @Override
    public final Object invoke(final Object arg3, final Object object2) {
        final Composer composer = (Composer) arg3;
        if ((((Number) object2).intValue() & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ComposeRenderers.showText(ComposeRenderers.toDp(size), composer, 0x0);
        }
        return Unit.INSTANCE;
    }
}
