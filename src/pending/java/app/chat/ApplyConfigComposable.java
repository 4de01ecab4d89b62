package app.chat;

import app.ui.IconGlyph;

public final class ApplyConfigComposable implements jc.n_2 {

    public final IconGlyph glyph;

    public final long color;

    public final boolean enabled;

    public final int changed;

    public ApplyConfigComposable(IconGlyph glyph, long color, boolean enabled, int changed) {
        this.glyph = glyph;
        this.color = color;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O0.p_2 composer = (O0.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 forces the icon to recompose rather than skip.
        int flags = O0.b_2.K(this.changed | 1);
        EnvironmentScreensKt.StatusIcon(this.glyph, this.color, this.enabled, composer, flags);
        return Vb.r_2.a;
    }
}
