/*
 * Recomposition lambda that runs ConversationComponents.showVisualizationContent again for a
 * timeline item, with its presentation and composable slot. It uses flags captured at
 * construction. Every kind takes the same path: force bit 0 on in flags, then make the call with
 * the given composer.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import app.model.VmTimelineItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class LoaderLambda implements Function2 {
    public final int kind;
    public final VmTimelineItem request;
    public final VmItemPresentation source;
    public final ComposableLambdaImpl style;
    public final int flags;

    public LoaderLambda(VmTimelineItem request, VmItemPresentation source, ComposableLambdaImpl style, int flags, int kind) {
        this.kind = kind;
        this.request = request;
        this.source = source;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerParam, Object changedParam) {
        int kind = this.kind;
        Composer composer = (Composer) composerParam;
        ((Integer) changedParam).getClass();
        switch (kind) {
            case 0: {
                // A flags value of 2 becomes 3 here. A value that already has bit 0 set, such as
                // 3, stays as it is.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ConversationComponents.showVisualizationContent(this.request, this.source, this.style, composer, changed);
                break;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ConversationComponents.showVisualizationContent(this.request, this.source, this.style, composer, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
