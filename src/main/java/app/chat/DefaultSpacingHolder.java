/*
 * Holds a static composition local whose default comes from IndexedSupplier(7) when no provider
 * sets a value.
 */
package app.chat;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class DefaultSpacingHolder {
    public static final ProvidableCompositionLocal defaultSpacing;

    static {
        IndexedSupplier indexedSupplier = new IndexedSupplier(7);
        // Reads of a static local are not tracked, so providing a new value recomposes all content
        // below the provider.
        defaultSpacing = CompositionLocalKt.staticCompositionLocalOf(indexedSupplier);
    }

    public static final ProvidableCompositionLocal getDefaultSpacing() {
        return defaultSpacing;
    }
}
