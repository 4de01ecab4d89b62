package app.voice5;

/**
 * Restart body that redraws a rounded container with its saved color, border and content.
 */
public final class ToggleComposable implements jc.n_2 {
    public final long color;
    public final boolean bordered;
    public final W0.d_2 content;
    public final int changed;
    public final int defaults;

    public ToggleComposable(long color, boolean bordered, W0.d_2 content, int changed, int defaults) {
        this.color = color;
        this.bordered = bordered;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O0.p_2 composer = (O0.p_2) composerArg;
        ((Integer) changedArg).getClass();
        int flags = O0.b_2.K(this.changed | 1);
        // Defaults are passed through unchanged so omitted parameters keep their defaults on
        // restart.
        VoiceprintSettingsKt.roundedContainer(this.color, this.bordered, this.content, composer, flags, this.defaults);
        return Vb.r_2.a;
    }
}
