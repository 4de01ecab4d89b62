package app.ui;

import app.session.ValueSupplier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/**
 * Composition local whose default comes from ValueSupplier(3).
 */
public abstract class ThemeLocals {
    /** The palette's slots under the names the draft cards read. */
    public static final ThemeColorSlots colors = new ThemeColorSlots();

    /** The theme overrides ComposableLambdaWrapper provides; none by default. */
    public static final ProvidableCompositionLocal localOverrides = CompositionLocalKt.staticCompositionLocalOf(() -> null);

    public static final ProvidableCompositionLocal compositionLocal = CompositionLocalKt.staticCompositionLocalOf(new ValueSupplier(3));

    public static final CacheEntry getThemeLocals(Composer composer) {
        // Reads the closest provided value, or the default when none is provided.
        Object consume = composer.consume(compositionLocal);
        return (CacheEntry) consume;
    }
}
