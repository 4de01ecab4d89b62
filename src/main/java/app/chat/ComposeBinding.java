/*
 * Holds a visualization presentation, an index and a flags value. On invoke it passes them, with
 * the supplied Composer, to RenderVisualization and returns Unit.
 */
package app.chat;

import app.model.ConversationVisualizationPresentation;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda that calls RenderVisualization again on recomposition.
 */
public final class ComposeBinding implements Function2 {
    public final ConversationVisualizationPresentation scope;
    public final int index;
    public final int flags;

    public ComposeBinding(ConversationVisualizationPresentation scope, int index, int changed, int flags) {
        this.scope = scope;
        this.index = index;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        // Changed flags come from a fixed value, not from the constructor, while flags is
        // forwarded unchanged as the last argument.
        VisualizationKt.RenderVisualization(this.scope, this.index, $composer, RecomposeScopeImplKt.updateChangedFlags(1), this.flags);
        return Unit.INSTANCE;
    }
}
