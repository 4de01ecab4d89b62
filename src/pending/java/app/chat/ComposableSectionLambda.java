package app.chat;

/**
 * Recomposition lambda for ConfirmationDialog; both kinds make the same call with changed flags 1.
 */
public final class ComposableSectionLambda implements jc.n_2 {
    public final int kind;
    public final boolean enabled;
    public final jc.a_2 first;
    public final jc.a_2 second;

    public ComposableSectionLambda(boolean enabled, jc.a_2 first, jc.a_2 second, int changed, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
    }

    @Override // jc.n_2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        O0.p_2 composer = (O0.p_2) composerArg;
        switch (kind) {
            case 0: {
                int flags = O0.b_2.K(1);
                ComposerScreenKt.ConfirmationDialog(this.enabled, this.first, this.second, composer, flags);
                break;
            }
            default: {
                int flags = O0.b_2.K(1);
                ComposerScreenKt.ConfirmationDialog(this.enabled, this.first, this.second, composer, flags);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
