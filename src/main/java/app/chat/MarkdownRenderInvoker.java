/*
 * Stores the arguments of a MarkdownUtils.MarkdownText call so it can be run again with whatever
 * Composer is supplied; it returns Unit.
 */
package app.chat;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class MarkdownRenderInvoker implements Function2 {
    public final UiMarker marker;
    public final int maxLines;
    public final boolean selectable;
    public final int changed;
    public final int flags;

    public MarkdownRenderInvoker(UiMarker uiMarker, int i, boolean z, int i2, int i3) {
        this.marker = uiMarker;
        this.maxLines = i;
        this.selectable = z;
        this.changed = i2;
        this.flags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // changed has its lowest bit set before updateChangedFlags, while flags passes through as
        // stored; for example, changed 6 becomes 7. A non-Integer second argument fails at the
        // unboxing line above.
        MarkdownUtils.MarkdownText(marker, maxLines, selectable, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(changed | 1), flags);
        return Unit.INSTANCE;
    }
}
