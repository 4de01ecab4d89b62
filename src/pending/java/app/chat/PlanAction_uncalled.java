// The whole file, moved line for line: the restart lambda of ContentLayoutUtils.renderContent, built only inside it;
// renderContent has no other caller and stands in that class's piece.
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Restartable body that redraws ContentLayoutUtils.renderContent with the stored AnnotatedString,
 * TextStyle and content lambda, forwarding the composer given to invoke.
 */
public final class PlanAction implements Function2<Object, Object, Object> {
    public final int kind;
    public final AnnotatedString state;
    public final TextStyle style;
    public final ComposableLambdaImpl content;

    /**
     * The changed argument is not stored; invoke always uses fixed flags from
     * updateChangedFlags(385).
     */
    public PlanAction(AnnotatedString state, TextStyle style, ComposableLambdaImpl content, int changed, int kind) {
        this.kind = kind;
        this.state = state;
        this.style = style;
        this.content = content;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // Both branches make the identical call, so kind makes no difference to the output. The
        // changed value passed to invoke is unboxed and discarded.
        switch (kind) {
            case 0: {
                int y = RecomposeScopeImplKt.updateChangedFlags(385);
                ContentLayoutUtils.renderContent(this.state, this.style, this.content, c, y);
                break;
            }
            default: {
                int y = RecomposeScopeImplKt.updateChangedFlags(385);
                ContentLayoutUtils.renderContent(this.state, this.style, this.content, c, y);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
