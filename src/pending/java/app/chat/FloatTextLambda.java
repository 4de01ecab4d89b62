package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

/**
 * Composable that renders the size as text.
 */
public final class FloatTextLambda implements Function2<Object, Object, Object> {

    public final float size;

    public FloatTextLambda(final float size) {
        this.size = size;
    }

    @Override
    public final Object invoke(final Object arg3, final Object object2) {
        final Composer composer = (Composer) arg3;
        // With bits 0-1 equal to 2 nothing changed, and if the composer may skip, the body is
        // skipped.
        if ((((Number) object2).intValue() & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The last mask marks every optional parameter as defaulted except the text.
            androidx.compose.material3.TextKt.b(ComposeRenderers.toDp(size), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0x0, 0x0, 131070);
        }
        return Unit.INSTANCE;
    }
}
