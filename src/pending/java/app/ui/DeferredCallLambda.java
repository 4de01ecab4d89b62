package app.ui;

/** Recompose callback for the icon composables; {@code kind} selects which one is invoked again. */
public final class DeferredCallLambda implements jc.n_2 {
    /**
     * kind 0 and 1 draw a named icon, and any other kind draws an IconGlyph.
     */
    public final int kind;
    public final Object icon;
    public final long textSize;
    public final long lineHeight;
    public final a1.r_2 modifier;
    public final int changed;
    public final int defaults;

    /**
     * Kind 2. size and color are stored in the textSize and lineHeight fields, which the glyph
     * case reads back as its size and color.
     */
    public DeferredCallLambda(IconGlyph glyph, long size, long color, a1.r_2 modifier, int changed, int defaults) {
        kind = 2;
        this.icon = glyph;
        this.textSize = size;
        this.lineHeight = color;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Named-icon form. Kinds 0 and 1 currently make the same call.
     */
    public DeferredCallLambda(String name, a1.r_2 modifier, long textSize, long lineHeight, int changed, int defaults, int kind) {
        this.kind = kind;
        this.icon = name;
        this.modifier = modifier;
        this.textSize = textSize;
        this.lineHeight = lineHeight;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    String name = (String) this.icon;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    // Bit 0 is set on changed before the repeat call. defaults is passed
                    // unchanged, so default parameters resolve the same way again.
                    int updatedChanged = O0.b_2.K(changed | 1);
                    RemixIconLookup.drawIcon(name, this.modifier, textSize, lineHeight, composer, updatedChanged, defaults);
                    break;
                }
            case 1:
                {
                    String name = (String) this.icon;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedChanged = O0.b_2.K(changed | 1);
                    RemixIconLookup.drawIcon(name, this.modifier, textSize, lineHeight, composer, updatedChanged, defaults);
                    break;
                }
            default:
                {
                    IconGlyph glyph = (IconGlyph) this.icon;
                    O0.p_2 composer = (O0.p_2) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedChanged = O0.b_2.K(changed | 1);
                    // The argument order differs from drawIcon: the two longs come before the
                    // modifier.
                    GlyphIcons.drawGlyph(glyph, textSize, lineHeight, this.modifier, composer, updatedChanged, defaults);
                    break;
                }
        }
        return Vb.r_2.a;
    }
}
