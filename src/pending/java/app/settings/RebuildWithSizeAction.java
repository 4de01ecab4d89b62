package app.settings;

/**
 * Restart lambda for SettingsItemContainer keeping its size, colours and content.
 */
public final class RebuildWithSizeAction implements jc.n_2 {
    public final float width;
    public final float height;
    public final r0.f0_2 colorScheme;
    public final W0.d_2 content;
    public final int changed;
    public final int mask;

    public RebuildWithSizeAction(float width, float height, r0.f0_2 colorScheme, W0.d_2 content, int changed, int mask) {
        this.width = width;
        this.height = height;
        this.colorScheme = colorScheme;
        this.content = content;
        this.changed = changed;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // Setting bit 1 in changed makes the restarted call run its body.
        SettingsScreenKt.SettingsItemContainer(this.width, this.height, this.colorScheme, this.content, (O0.p_2) composer, O0.b_2.K(this.changed | 1), this.mask);
        return Vb.r_2.a;
    }
}
