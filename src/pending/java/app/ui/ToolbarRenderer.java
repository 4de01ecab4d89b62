package app.ui;

public final class ToolbarRenderer implements jc.n_2 {
    public final jc.a_2 onClick;
    public final a1.r_2 label;
    public final boolean enabled;
    public final boolean checked;
    public final jc.a_2 onLongClick;
    public final a1.r_2 icon;
    public final boolean selected;
    public final a1.r_2 tint;
    public final ClipShape shape;
    public final a1.r_2 border;
    public final boolean visible;
    public final long seed;
    public final jc.n_2 content;
    public final int renderFlags;
    public final int padding;

    /**
     * Stores every argument so the sheetHeader call can be replayed unchanged.
     */
    public ToolbarRenderer(jc.a_2 callback, a1.r_2 modifier2, boolean z, boolean z2, jc.a_2 callback2, a1.r_2 modifier22, boolean z3, a1.r_2 modifier23, ClipShape shape2, a1.r_2 modifier24, boolean z4, long j, jc.n_2 function2, int i, int i2) {
        this.onClick = callback;
        this.label = modifier2;
        this.enabled = z;
        this.checked = z2;
        this.onLongClick = callback2;
        this.icon = modifier22;
        this.selected = z3;
        this.tint = modifier23;
        this.shape = shape2;
        this.border = modifier24;
        this.visible = z4;
        this.seed = j;
        this.content = function2;
        this.renderFlags = i;
        this.padding = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Integer) obj2).intValue();
        // Only renderFlags has its low bit set before K; padding goes through K as is.
        SheetKt.sheetHeader(this.onClick, this.label, this.enabled, this.checked, this.onLongClick, this.icon, this.selected, this.tint, this.shape, this.border, this.visible, this.seed, this.content, composer, O0.b_2.K(this.renderFlags | 1), O0.b_2.K(this.padding));
        return Vb.r_2.a;
    }
}
