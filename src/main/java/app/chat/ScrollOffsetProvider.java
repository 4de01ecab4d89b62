/*
 * Computes a pixel offset from keyboard geometry each time it is invoked and returns it as a boxed
 * Int. Both kinds use the same formula: occlusion bottom minus item top plus a gap, clamped to the
 * root height. Kind 0 takes the gap from ChatScreenKt.defaultPadding and any other kind takes it
 * from ComposerScreenKt.TextSpacing; each gap is scaled by density and rounded.
 */
package app.chat;

import app.ui.WindowImeGeometry;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import java.lang.Math;
import androidx.compose.ui.unit.Density;

public final class ScrollOffsetProvider implements Function0<Object> {
    public final int kind;
    public final Density layout;
    public final MutableState offsetState;
    /**
     * Despite its name, this state holds a WindowImeGeometry, which is read for both
     * occlusionBottomPx and rootHeightPx.
     */
    public final State countState;
    public final State enabledState;

    public ScrollOffsetProvider(Density layout, MutableState offsetState, MutableState countState, State enabledState, int kind) {
        this.kind = kind;
        this.layout = layout;
        this.offsetState = offsetState;
        this.countState = countState;
        this.enabledState = enabledState;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0: {
                int itemTop   = ((Number) offsetState.getValue()).intValue();
                int itemHeight = ((WindowImeGeometry) countState.getValue()).occlusionBottomPx;
                int topGap = Math.round((ChatScreenKt.defaultPadding) * layout.getDensity());
                int viewportBottom = ((WindowImeGeometry) countState.getValue()).rootHeightPx;

                // A disabled state, a negative item top, or a root height of zero or less each
                // give 0. The last check also keeps the coerceIn range valid, since a maximum
                // below 0 makes coerceIn throw.
                if (!((Boolean) enabledState.getValue()).booleanValue() || itemTop < 0 || viewportBottom <= 0) {
                    return 0;
                }

                int effectiveHeight = itemHeight >= 0 ? itemHeight : 0;
                int effectiveGap = topGap >= 0 ? topGap : 0;
                // A negative height or gap counts as 0. For example, an occlusion bottom of 800,
                // an item top of 300 and a gap that rounds to 40 give 540, which stays as is under
                // a root height of 2000. An item top of 900 would give -60, which is raised to 0.
                int offset = (effectiveHeight - itemTop) + effectiveGap;

                return RangesKt.coerceIn(offset, 0, viewportBottom);
            }
            default: {
                int itemTop   = ((Number) offsetState.getValue()).intValue();
                int itemHeight = ((WindowImeGeometry) countState.getValue()).occlusionBottomPx;
                int bottomGap = Math.round((ComposerScreenKt.TextSpacing) * layout.getDensity());
                int viewportBottom = ((WindowImeGeometry) countState.getValue()).rootHeightPx;

                if (!((Boolean) enabledState.getValue()).booleanValue() || itemTop < 0 || viewportBottom <= 0) {
                    return 0;
                }

                int effectiveHeight = itemHeight >= 0 ? itemHeight : 0;
                int effectiveGap = bottomGap >= 0 ? bottomGap : 0;
                int offset = (effectiveHeight - itemTop) + effectiveGap;

                return RangesKt.coerceIn(offset, 0, viewportBottom);
            }
        }
    }
}
