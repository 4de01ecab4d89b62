/*
 * Wraps a composable content function so Compose can call it with a Composer and a changed mask;
 * it either skips the group or runs content with a mask of 0. The id picks a switch branch, and
 * each branch (0, 1 and the default) runs the same steps.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class DefaultContentLambda implements Function2<Object, Object, Object> {
    public final int id;
    public final Function2 content;

    public DefaultContentLambda(Function2 content, int id) {
        this.id = id;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i10 = id;
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        switch (i10) {
            case 0:
                // Only the low two bits decide. A mask of 6 gives 6 & 3 = 2, so the group is
                // skipped if the composer is skipping; a mask of 3 or 0 always runs content.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    this.content.invoke(composer, (Integer) 0);
                }
                return Unit.INSTANCE;
            case 1:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    this.content.invoke(composer, (Integer) 0);
                }
                return Unit.INSTANCE;
            default:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    this.content.invoke(composer, (Integer) 0);
                }
                return Unit.INSTANCE;
        }
    }
}
