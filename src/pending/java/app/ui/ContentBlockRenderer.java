package app.ui;

import app.voice4.QbotSupport;

public final class ContentBlockRenderer implements jc.n_2 {
    public final a1.r_2 style;
    public final jc.a_2 onDismiss;
    public final long durationMs;
    public final long delayMs;
    public final long timeoutMs;
    public final float alpha;
    public final IconGlyph layout;
    public final int flags;
    public final int modifierFlags;

    /**
     * Holds the arguments so the call can be replayed later with the same values.
     */
    public ContentBlockRenderer(jc.a_2 callback, a1.r_2 modifier2, long j, long j2, long j3, float f, IconGlyph iconGlyph, int i, int i2) {
        this.onDismiss = callback;
        this.style = modifier2;
        this.durationMs = j;
        this.delayMs = j2;
        this.timeoutMs = j3;
        this.alpha = f;
        this.layout = iconGlyph;
        this.flags = i;
        this.modifierFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Integer) obj2).intValue();
        // The low bit is forced on in flags before K, so every replay passes that bit whatever
        // flags held.
        QbotSupport.ArrowBackButton(this.onDismiss, this.style, this.durationMs, this.delayMs, this.timeoutMs, this.alpha, this.layout, composer, O0.b_2.K(this.flags | 1), this.modifierFlags);
        return Vb.r_2.a;
    }
}
