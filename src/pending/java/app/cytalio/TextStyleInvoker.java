package app.cytalio;

/**
 * Captures every argument of one ActionChip call so the composable can be invoked again later with
 * the same values.
 */
public final class TextStyleInvoker implements jc.n_2 {

    public final String label;
    public final boolean enabled;
    public final boolean expanded;
    public final a1.r_2 style;
    public final long startTime;
    public final long endTime;
    public final float scale;
    public final boolean visible;
    public final jc.n_2 action;
    public final jc.a_2 onDismiss;
    /**
     * changedBits, defaultBits and flagsCode are passed straight through as the ActionChip's bit
     * masks and are never interpreted here.
     */
    public final int changedBits;
    public final int defaultBits;
    public final int flagsCode;

    public TextStyleInvoker(String label, boolean enabled, a1.r_2 style, long startTime, long endTime,
                                    boolean expanded, boolean selected, float scale, boolean visible,
                                    jc.n_2 action, jc.a_2 onDismiss,
                                    int changedBits, int defaultBits, int flagsCode) {
        this.label = label;
        this.enabled = enabled;
        this.style = style;
        this.startTime = startTime;
        this.endTime = endTime;
        this.expanded = expanded;
        this.selected = selected;
        this.scale = scale;
        this.visible = visible;
        this.action = action;
        this.onDismiss = onDismiss;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
        this.flagsCode = flagsCode;
    }
    public final boolean selected;

    @Override
    public final Object invoke(Object o, Object o1) {
        O0.p_2 composer = (O0.p_2) o;
        ((Integer) o1).getClass();
        CardComponentsKt.ActionChip(label, enabled, style, startTime, endTime, expanded, selected, scale, visible,
                action, onDismiss, composer,
                O0.b_2.K(changedBits | 1),
                O0.b_2.K(defaultBits),
                flagsCode);
        return Vb.r_2.a;
    }
}
