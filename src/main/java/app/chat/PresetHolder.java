/*
 * Defines four static composition locals, each made with staticCompositionLocalOf and a kind-0
 * IndexedSupplier whose factory returns null. Reading any of them without a provider therefore
 * yields null. getDefault exposes the third local.
 */
package app.chat;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class PresetHolder {
    public static final ProvidableCompositionLocal firstLocal;
    public static final ProvidableCompositionLocal secondLocal;
    public static final ProvidableCompositionLocal defaultLocal;
    public static final ProvidableCompositionLocal fourthLocal;

    static {
        // Each local gets its own supplier instance, although all four use kind 0 and behave the
        // same.
        IndexedSupplier indexedSupplier = new IndexedSupplier(0);
        firstLocal = CompositionLocalKt.staticCompositionLocalOf(indexedSupplier);
        IndexedSupplier secondSupplier = new IndexedSupplier(0);
        secondLocal = CompositionLocalKt.staticCompositionLocalOf(secondSupplier);
        IndexedSupplier defaultSupplier = new IndexedSupplier(0);
        defaultLocal = CompositionLocalKt.staticCompositionLocalOf(defaultSupplier);
        IndexedSupplier fourthSupplier = new IndexedSupplier(0);
        fourthLocal = CompositionLocalKt.staticCompositionLocalOf(fourthSupplier);
    }

    public static final ProvidableCompositionLocal getDefault() {
        return defaultLocal;
    }
}
