package app.chat;

/**
 * Recomposition lambda for OfflineState. Every kind makes the same call.
 */
public final class ComposeLambda implements jc.n_2 {
    public final int kind;
    public final a1.r_2 $modifier;
    public final jc.k_2 $onClick;
    public final PanelMode $status;

    public ComposeLambda(PanelMode panelMode, jc.k_2 onClick, a1.r_2 modifier, int i, int i2) {
        this.kind = i2;
        this.$status = panelMode;
        this.$onClick = onClick;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                O0.p_2 composer = (O0.p_2) obj;
                ((Number) obj2).intValue();
                // A change mask of 1 forces the restarted composable to recompose.
                DeviceScreens.OfflineState(this.$status, this.$onClick, this.$modifier, composer, O0.b_2.K(1));
                break;
            default:
                O0.p_2 composer2 = (O0.p_2) obj;
                ((Number) obj2).intValue();
                DeviceScreens.OfflineState(this.$status, this.$onClick, this.$modifier, composer2, O0.b_2.K(1));
                break;
        }
        return Vb.r_2.a;
    }
}
