/*
 * Declares four static composition locals for tints, each with a default from
 * DefaultValueProvider. PRIMARY, SECONDARY and MUTED use argument 16, and ACCENT uses 17.
 */
package app.cytalio;

import app.auth2.DefaultValueProvider;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class Palette {
    /**
     * Reads of a static local are not tracked, so providing a new value recomposes the whole
     * subtree it is provided to.
     */
    public static final ProvidableCompositionLocal PRIMARY_TINT = CompositionLocalKt.staticCompositionLocalOf(new DefaultValueProvider(16));
    public static final ProvidableCompositionLocal SECONDARY_TINT = CompositionLocalKt.staticCompositionLocalOf(new DefaultValueProvider(16));
    public static final ProvidableCompositionLocal ACCENT_TINT = CompositionLocalKt.staticCompositionLocalOf(new DefaultValueProvider(17));
    public static final ProvidableCompositionLocal MUTED_TINT = CompositionLocalKt.staticCompositionLocalOf(new DefaultValueProvider(16));
}
