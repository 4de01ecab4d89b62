/*
 * A Compose restart lambda that re-renders a code block from the captured text and enabled flag.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ToggleLambda implements Function2<Object, Object, Object> {
    public final int actionKind;
    public final String $text;
    public final boolean $enabled;

    /**
     * The first int argument is not stored.
     */
    public ToggleLambda(int i, int actionKind, String str, boolean z) {
        this.actionKind = actionKind;
        this.$text = str;
        this.$enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int actionKind = this.actionKind;
        Composer c = (Composer) obj;
        ((Integer) obj2).getClass();
        // Both branches render the same code block, so actionKind does not change the output.
        switch (actionKind) {
            case 0:
                // The change flags are always computed from 1, not from any captured caller flags.
                MarkdownUtils.renderCode(RecomposeScopeImplKt.updateChangedFlags(1), c, this.$text, this.$enabled);
                return Unit.INSTANCE;
            default:
                MarkdownUtils.renderCode(RecomposeScopeImplKt.updateChangedFlags(1), c, this.$text, this.$enabled);
                return Unit.INSTANCE;
        }
    }
}
