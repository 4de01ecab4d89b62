package app.ui;

import app.session.ValueSupplier;

/**
 * Composition local whose default comes from ValueSupplier(3).
 */
public abstract class ThemeLocals {
    public static final O0.c1_2 compositionLocal = new O0.c1_2(new ValueSupplier(3));

    public static final CacheEntry getThemeLocals(O0.p_2 composer) {
        // Reads the closest provided value, or the default when none is provided.
        Object consume = composer.k(compositionLocal);
        return (CacheEntry) consume;
    }
}
