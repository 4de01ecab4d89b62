package app.chat;

/**
 * Restartable call to DeviceScreens.renderImage with the captured arguments.
 */
public final class FieldContent implements jc.n_2 {
    public final int kind;
    public final String title;
    public final String subtitle;
    public final String hint;
    public final jc.k_2 onAction;
    public final a1.r_2 icon;
    public final boolean enabled;
    public final int startPadding;
    public final int endPadding;

    public FieldContent(String title, String subtitle, String hint, jc.k_2 onAction, a1.r_2 icon, boolean enabled, int startPadding, int endPadding, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.onAction = onAction;
        this.icon = icon;
        this.enabled = enabled;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        int kind = this.kind;
        Object unit = Vb.r_2.a;
        // Both branches make the same call; kind only records which constructor site built the
        // lambda.
        switch (kind) {
            case 0:
                O0.p_2 composer = (O0.p_2) composerObject;
                ((Number) changedObject).intValue();
                // startPadding is passed as the changed mask with bit 1 set to force
                // recomposition; endPadding goes in the defaults slot.
                DeviceScreens.renderImage(this.title, this.subtitle, this.hint, this.onAction, this.icon, this.enabled, composer, O0.b_2.K(this.startPadding | 1), this.endPadding);
                return unit;
            default:
                O0.p_2 composer2 = (O0.p_2) composerObject;
                ((Number) changedObject).intValue();
                DeviceScreens.renderImage(this.title, this.subtitle, this.hint, this.onAction, this.icon, this.enabled, composer2, O0.b_2.K(this.startPadding | 1), this.endPadding);
                return unit;
        }
    }
}
