package app.ui;

import app.session.ValueSupplier;

/**
 * Holds one process-wide O0.A_2 built once from a ValueSupplier.
 */
public abstract class CacheHolder {
    public static final O0.A_2 sharedCache;

    static {
        ValueSupplier valueSupplier = new ValueSupplier(20);
        sharedCache = new O0.A_2(valueSupplier);
    }
}
