package app.chat;

import app.ui.WindowImeGeometry;

/**
 * Computes how far content must shift to clear the keyboard occlusion, clamped to the root height.
 * Kind 0 adds the default padding, other kinds add the text spacing.
 */
public final class ScrollOffsetProvider implements jc.a_2 {
    public final int kind;
    public final W1.c_2 layout;
    public final O0.a0_2 offsetState;
    public final O0.b1_2 countState;
    public final O0.E_2 enabledState;

    public ScrollOffsetProvider(W1.c_2 layout, O0.a0_2 offsetState, O0.a0_2 countState, O0.E_2 enabledState, int kind) {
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
                int topGap = layout.u0(ChatMessageUtilsKt.defaultPadding);
                int viewportBottom = ((WindowImeGeometry) countState.getValue()).rootHeightPx;

                // Returns 0 when disabled, when the item is above the top, or before the root has
                // a height.
                if (!((Boolean) enabledState.getValue()).booleanValue() || itemTop < 0 || viewportBottom <= 0) {
                    return 0;
                }

                // Negative occlusion or gap values are treated as 0 so they cannot push the offset
                // the wrong way.
                int effectiveHeight = itemHeight >= 0 ? itemHeight : 0;
                int effectiveGap = topGap >= 0 ? topGap : 0;
                // Example: occlusion 300, itemTop 100, gap 16 gives 216, then clamped to the range
                // 0 to rootHeight.
                int offset = (effectiveHeight - itemTop) + effectiveGap;

                return T6.a_2.q(offset, 0, viewportBottom);
            }
            default: {
                int itemTop   = ((Number) offsetState.getValue()).intValue();
                int itemHeight = ((WindowImeGeometry) countState.getValue()).occlusionBottomPx;
                int bottomGap = layout.u0(ComposerScreenKt.TextSpacing);
                int viewportBottom = ((WindowImeGeometry) countState.getValue()).rootHeightPx;

                if (!((Boolean) enabledState.getValue()).booleanValue() || itemTop < 0 || viewportBottom <= 0) {
                    return 0;
                }

                int effectiveHeight = itemHeight >= 0 ? itemHeight : 0;
                int effectiveGap = bottomGap >= 0 ? bottomGap : 0;
                int offset = (effectiveHeight - itemTop) + effectiveGap;

                return T6.a_2.q(offset, 0, viewportBottom);
            }
        }
    }
}
