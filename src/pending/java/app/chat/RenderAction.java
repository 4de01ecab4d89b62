package app.chat;

/**
 * Both switch branches run the same call, so the variant value does not change behaviour here.
 */
public final class RenderAction implements jc.n_2 {

    public final int variant;

    public final r0.s_2 refreshState;

    public final M0.r_2 refreshModifier;

    public final boolean enabled;

    public final boolean active;

    public final int changed;

    public RenderAction(r0.s_2 refreshState, M0.r_2 refreshModifier, boolean enabled, boolean active, int changed, int variant) {
        this.variant = variant;
        this.refreshState = refreshState;
        this.refreshModifier = refreshModifier;
        this.enabled = enabled;
        this.active = active;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The argument is only cast to Integer, which throws if it is not one; its value is unused
        // and the stored flags are passed instead.
        switch (this.variant) {
            case 0:
                O0.p_2 composer = (O0.p_2) composerArg;
                ((Integer) changedArg).getClass();
                // Setting bit 0 on the stored flags before passing them on forces the callee to
                // recompose rather than skip.
                int flags = O0.b_2.K(this.changed | 1);
                UiConstants.showRefreshIndicator(this.refreshState, this.refreshModifier, this.enabled, this.active, composer, flags);
                return Vb.r_2.a;
            default:
                O0.p_2 composer2 = (O0.p_2) composerArg;
                ((Integer) changedArg).getClass();
                int flags2 = O0.b_2.K(this.changed | 1);
                UiConstants.showRefreshIndicator(this.refreshState, this.refreshModifier, this.enabled, this.active, composer2, flags2);
                return Vb.r_2.a;
        }
    }
}
