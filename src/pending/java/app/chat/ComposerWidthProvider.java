package app.chat;

/**
 * Works out the composer inset width: the left width plus a gap of 12 when expanded and compact,
 * otherwise the right width plus 12, or zero when hidden.
 */
public final class ComposerWidthProvider implements jc.a_2 {
    public final boolean expanded;
    public final boolean compact;
    public final boolean visible;
    public final O0.a0_2 leftWidth;
    public final O0.a0_2 rightWidth;

    public ComposerWidthProvider(boolean expanded, boolean compact, boolean visible, O0.a0_2 leftWidth, O0.a0_2 rightWidth) {
        this.expanded = expanded;
        this.compact = compact;
        this.visible = visible;
        this.leftWidth = leftWidth;
        this.rightWidth = rightWidth;
    }

    @Override // jc.a_2
    public final Object invoke() {
        float leftEdge;
        float width;
        float gap;
        if (this.expanded && this.compact) {
            leftEdge = ((W1.f_2) this.leftWidth.getValue()).a;
            // Example: a left width of 40 gives 40 + 12 = 52.
            gap = 12;
        } else {
            if (!this.visible) {
                // Returns zero with no gap when hidden, so no empty space is reserved.
                return new W1.f_2(0);
            }
            leftEdge = ((W1.f_2) this.rightWidth.getValue()).a;
            gap = 12;
        }
        width = leftEdge + gap;
        return new W1.f_2(width);
    }
}
