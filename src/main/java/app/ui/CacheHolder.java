/*
 * Creates a composition local while the class initialises, with a ValueSupplier built from 20 as
 * its default factory.
 */
package app.ui;

import app.session.ValueSupplier;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * Holds one process-wide ProvidableCompositionLocal built once from a ValueSupplier.
 */
public abstract class CacheHolder {
    public static final ProvidableCompositionLocal sharedCache;

    static {
        ValueSupplier valueSupplier = new ValueSupplier(20);
        // Under structuralEqualityPolicy, a newly provided value that equals the old one is not
        // treated as a change.
        sharedCache = CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), valueSupplier);
    }
}
