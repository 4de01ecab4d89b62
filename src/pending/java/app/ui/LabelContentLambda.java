package app.ui;

/**
 * Recomposition callback for TopBar that keeps all eighteen arguments, so the call can be replayed
 * with the same values.
 */
public final class LabelContentLambda implements jc.n_2 {
    public final String text;
    public final jc.a_2 onClick;
    public final a1.r_2 colors;
    public final float width;
    public final float height;
    public final FetchProfileLambda shape;
    public final Alignment alignment;
    public final long background;
    public final long contentColor;
    public final jc.o_2 content;
    public final long border;
    public final long tint;
    public final long disabledColor;
    public final String tag;
    public final int index;
    public final int count;
    public final int options;

    public LabelContentLambda(String str, jc.a_2 actionCallback, a1.r_2 modifier2, float f10, float f11, FetchProfileLambda fetchProfileLambda, Alignment alignment, long j, long j2, jc.o_2 approvalSubmitFunction, long j3, long j4, long j5, String str2, int i10, int i11, int i12) {
        this.text = str;
        this.onClick = actionCallback;
        this.colors = modifier2;
        this.width = f10;
        this.height = f11;
        this.shape = fetchProfileLambda;
        this.alignment = alignment;
        this.background = j;
        this.contentColor = j2;
        this.content = approvalSubmitFunction;
        this.border = j3;
        this.tint = j4;
        this.disabledColor = j5;
        this.tag = str2;
        this.index = i10;
        this.count = i11;
        this.options = i12;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Number) obj2).intValue();
        // Only the first flag word gets the low bit set. The second is passed through K unchanged,
        // and options is forwarded raw with no K at all.
        int updateChangedFlags = O0.b_2.K(this.index | 1);
        // The order here matters: swapping index and count would shift the flags onto the wrong
        // parameters of TopBar.
        int updateChangedFlags2 = O0.b_2.K(this.count);
        TopBarComponents.TopBar(this.text, this.onClick, this.colors, this.width, this.height, this.shape, this.alignment, this.background, this.contentColor, this.content, this.border, this.tint, this.disabledColor, this.tag, composer, updateChangedFlags, updateChangedFlags2, this.options);
        return Vb.r_2.a;
    }
}
