package app.chat;

/**
 * Recomposition lambda for ComposerRow that replays the captured arguments and changed flags.
 */
public final class ComposerRowLambda implements jc.n_2 {
    public final String label;
    public final jc.a_2 onClick;
    public final jc.a_2 onLongClick;
    public final boolean enabled;
    public final boolean selected;
    public final boolean checked;
    public final a1.r_2 leadingIcon;
    public final jc.a_2 trailingAction;
    public final boolean visible;
    public final boolean loading;
    public final boolean focusable;
    public final a1.r_2 trailingIcon;
    public final int paddingA;
    public final int paddingB;
    public final int flags;

    public ComposerRowLambda(String label, jc.a_2 onClick, jc.a_2 onLongClick, boolean enabled, boolean selected, boolean checked, a1.r_2 leadingIcon, jc.a_2 trailingAction, boolean visible, boolean loading, boolean focusable, a1.r_2 trailingIcon, int paddingA, int paddingB, int flags) {
        this.label = label;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.enabled = enabled;
        this.selected = selected;
        this.checked = checked;
        this.leadingIcon = leadingIcon;
        this.trailingAction = trailingAction;
        this.visible = visible;
        this.loading = loading;
        this.focusable = focusable;
        this.trailingIcon = trailingIcon;
        this.paddingA = paddingA;
        this.paddingB = paddingB;
        this.flags = flags;
    }

    @Override // jc.n_2
    public final Object invoke(Object composerArg, Object changedArg) {
        O0.p_2 composer = (O0.p_2) composerArg;
        // The low bit is set on the first changed mask, which forces this call to recompose; the
        // second mask passes through unchanged.
        int changed = O0.b_2.K(this.paddingA | 1);
        int changed1 = O0.b_2.K(this.paddingB);
        ComposeRenderers.ComposerRow(this.label, this.onClick, this.onLongClick, this.enabled, this.selected, this.checked, this.leadingIcon, this.trailingAction, this.visible, this.loading, this.focusable, this.trailingIcon, composer, changed, changed1, this.flags);
        return Vb.r_2.a;
    }
}
