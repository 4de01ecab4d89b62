package app.cytalio;

import app.auth2.DefaultValueProvider;

/**
 * Composition locals seeded by DefaultValueProvider. Three tints use argument 16 and the accent
 * uses 17.
 */
public abstract class Palette {
    public static final O0.c1_2 PRIMARY_TINT = new O0.c1_2(new DefaultValueProvider(16));
    public static final O0.c1_2 SECONDARY_TINT = new O0.c1_2(new DefaultValueProvider(16));
    public static final O0.c1_2 ACCENT_TINT = new O0.c1_2(new DefaultValueProvider(17));
    public static final O0.c1_2 MUTED_TINT = new O0.c1_2(new DefaultValueProvider(16));
}
