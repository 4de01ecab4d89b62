/*
 * Composable callback that renders QbotMessageUi.ActionButtons for the stored items and content.
 * Both kind branches make the same call, so kind does not change what is drawn.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListRenderer implements Function2 {
    public final int kind;
    public final List items;
    public final Function1 content;
    public final int flags;

    /**
     * The last argument, named index, is stored as kind, and applier is stored as content.
     */
    public ListRenderer(List items, Function1 applier, int flags, int index) {
        this.kind = index;
        this.items = items;
        this.content = applier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        int kind = this.kind;
        // Unboxing the second argument throws if it is null or not an Integer; otherwise its value
        // is discarded.
        Composer $composer = (Composer) arg0;
        ((Integer) arg1).intValue();

        switch (kind) {

            case 0: {

                // Bit 0 is forced on, so flags 4 yields 5 before updateChangedFlags.
                int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                QbotMessageUi.ActionButtons(
                        items, content, $composer,
                        changed
                );
                break;
            }

            default: {

                int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                QbotMessageUi.ActionButtons(
                        items, content, $composer,
                        changed
                );
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
