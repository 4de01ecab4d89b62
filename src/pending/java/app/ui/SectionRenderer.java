package app.ui;

public final class SectionRenderer implements jc.n_2 {
    public final jc.a_2 header;
    public final a1.r_2 layout;
    public final boolean enabled;
    public final boolean expanded;
    public final boolean selected;
    public final BottomSheetStyle style;
    public final jc.a_2 onToggle;
    public final jc.o_2 onAction;
    public final jc.n_2 content;
    public final W0.d_2 seed;
    public final int flags;
    public final int modifierFlags;

    /**
     * Captures the showBottomSheet arguments so the call can be replayed unchanged.
     */
    public SectionRenderer(jc.a_2 callback, a1.r_2 modifier2, boolean z, boolean z2, boolean z3, BottomSheetStyle bottomSheetStyle, jc.a_2 callback2, jc.o_2 approvalSubmitFunction, jc.n_2 function2, W0.d_2 colorToken, int i, int i2) {
        this.header = callback;
        this.layout = modifier2;
        this.enabled = z;
        this.expanded = z2;
        this.selected = z3;
        this.style = bottomSheetStyle;
        this.onToggle = callback2;
        this.onAction = approvalSubmitFunction;
        this.content = function2;
        this.seed = colorToken;
        this.flags = i;
        this.modifierFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Integer) obj2).intValue();
        // flags has its low bit forced on before K; modifierFlags is passed raw.
        SheetKt.showBottomSheet(this.header, this.layout, this.enabled, this.expanded, this.selected, this.style, this.onToggle, this.onAction, this.content, this.seed, composer, O0.b_2.K(this.flags | 1), this.modifierFlags);
        return Vb.r_2.a;
    }
}
