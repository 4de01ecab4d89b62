/*
 * Restart lambda that calls ChunkLayout.renderChunkRow again when Compose recomposes its scope. It
 * passes the plan, the three flags and the spacing captured at construction.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableInvoker implements Function2 {
    public final ArtifactMarkdownDocumentPlan plan;
    public final boolean expanded;
    public final boolean highlighted;
    public final boolean compact;
    public final float spacing;
    public final int changed;

    public ComposableInvoker(ArtifactMarkdownDocumentPlan plan, boolean expanded, boolean highlighted, boolean compact,
            float spacing, int changed) {
        this.plan = plan;
        this.expanded = expanded;
        this.highlighted = highlighted;
        this.compact = compact;
        this.spacing = spacing;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // OR-ing 1 into the captured changed bits sets the low bit before updateChangedFlags.
        // Compose reads that bit as forcing the row to recompose rather than skip.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ChunkLayout.renderChunkRow(plan, expanded, this.highlighted, compact, spacing, composer, flags);
        return Unit.INSTANCE;
    }
}
