package app.ui;

/**
 * Stores the renderText arguments so the call can be replayed unchanged.
 */
public final class TextRenderer implements jc.n_2 {
    public final NavigationDrawerState style;
    public final String text;
    public final String contentDescription;
    public final jc.n_2 onClick;
    public final a1.r_2 color;
    public final boolean enabled;
    public final String tag;
    public final boolean selected;
    public final jc.n_2 onLongClick;
    public final int flags;

    public TextRenderer(NavigationDrawerState navigationDrawerState, String str, String str2, jc.n_2 function2, a1.r_2 modifier2, boolean z, String str3, boolean z2, jc.n_2 function22, int i) {
        this.style = navigationDrawerState;
        this.text = str;
        this.contentDescription = str2;
        this.onClick = function2;
        this.color = modifier2;
        this.enabled = z;
        this.tag = str3;
        this.selected = z2;
        this.onLongClick = function22;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Integer) obj2).intValue();
        // flags gets its low bit set before K on every replay.
        ContentScope.renderText(this.style, this.text, this.contentDescription, this.onClick, this.color, this.enabled, this.tag, this.selected, this.onLongClick, composer, O0.b_2.K(this.flags | 1));
        return Vb.r_2.a;
    }
}
