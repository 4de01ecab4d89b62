/*
 * Composable body that draws nothing and only skips its group when Compose allows it.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class SkippableNoOpLambda implements Function2<Object, Object, Object> {
    public static final SkippableNoOpLambda INSTANCE = new SkippableNoOpLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Skips only when the low two bits equal 2, e.g. changed 6, and the composer is skipping.
        // Values like 3 or 0 fall through and just return Unit.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
