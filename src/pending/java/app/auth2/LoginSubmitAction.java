package app.auth2;

/**
 * Recomposition lambda that re-invokes AuthDialogContent with the same captured arguments.
 */
public final class LoginSubmitAction implements jc.n_2 {
    public final String $id;
    public final jc.k_2 $onValueChange;
    public final String $text;
    public final boolean $enabled;
    public final jc.a_2 $onClick;
    public final z0.B0_2 $leadingContent;
    public final z0.A0_2 $action;
    public final jc.n_2 $label;
    public final a1.r_2 $modifier;

    public LoginSubmitAction(String str, jc.k_2 onValueChange, String str2, boolean z, jc.a_2 onClick, z0.B0_2 b02, z0.A0_2 a02, jc.n_2 label, a1.r_2 modifier, int i) {
        this.$id = str;
        this.$onValueChange = onValueChange;
        this.$text = str2;
        this.$enabled = z;
        this.$onClick = onClick;
        this.$leadingContent = b02;
        this.$action = a02;
        this.$label = label;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Integer) obj2).getClass();
        // The flags are fixed rather than derived from the caller's changed value.
        int updateChangedFlags = O0.b_2.K(196609);
        PasswordLoginScreenKt.AuthDialogContent(this.$id, this.$onValueChange, this.$text, this.$enabled, this.$onClick, this.$leadingContent, this.$action, this.$label, this.$modifier, composer, updateChangedFlags);
        return Vb.r_2.a;
    }
}
