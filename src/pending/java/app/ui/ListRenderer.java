package app.ui;

public final class ListRenderer implements jc.n_2 {
    public final String title;
    public final jc.a_2 onSelect;
    public final a1.r_2 items;
    public final boolean expanded;
    public final boolean scrollable;
    public final boolean dividers;
    public final BottomSheetStyle itemStyle;
    public final jc.a_2 header;
    public final long seed;
    public final jc.o_2 onScroll;
    public final W0.d_2 colors;
    public final int width;
    public final int height;
    public final int spacing;

    /**
     * Captures every showTitledSheet argument, including three int groups, so the call can be
     * replayed.
     */
    public ListRenderer(String str, jc.a_2 callback, a1.r_2 modifier2, boolean z, boolean z2, boolean z3, BottomSheetStyle bottomSheetStyle, jc.a_2 callback2, long j, jc.o_2 approvalSubmitFunction, W0.d_2 colorToken, int i, int i2, int i3) {
        this.title = str;
        this.onSelect = callback;
        this.items = modifier2;
        this.expanded = z;
        this.scrollable = z2;
        this.dividers = z3;
        this.itemStyle = bottomSheetStyle;
        this.header = callback2;
        this.seed = j;
        this.onScroll = approvalSubmitFunction;
        this.colors = colorToken;
        this.width = i;
        this.height = i2;
        this.spacing = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Integer) obj2).intValue();
        // Only width has its low bit forced on; height goes through K unchanged and spacing is
        // passed raw.
        SheetKt.showTitledSheet(this.title, this.onSelect, this.items, this.expanded, this.scrollable, this.dividers, this.itemStyle, this.header, this.seed, this.onScroll, this.colors, composer, O0.b_2.K(this.width | 1), O0.b_2.K(this.height), this.spacing);
        return Vb.r_2.a;
    }
}
