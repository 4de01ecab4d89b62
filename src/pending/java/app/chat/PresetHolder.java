package app.chat;

import app.runtime.LocalProvider;

/**
 * The four providers each get their own kind-0 supplier, so their default is null and they are
 * distinct keys.
 */
public abstract class PresetHolder {
    public static final LocalProvider firstLocal;
    public static final LocalProvider secondLocal;
    public static final LocalProvider defaultLocal;
    public static final LocalProvider fourthLocal;

    static {
        IndexedSupplier indexedSupplier = new IndexedSupplier(0);
        firstLocal = new LocalProvider(indexedSupplier);
        IndexedSupplier secondSupplier = new IndexedSupplier(0);
        secondLocal = new LocalProvider(secondSupplier);
        IndexedSupplier defaultSupplier = new IndexedSupplier(0);
        defaultLocal = new LocalProvider(defaultSupplier);
        IndexedSupplier fourthSupplier = new IndexedSupplier(0);
        fourthLocal = new LocalProvider(fourthSupplier);
    }

    /**
     * This returns the third provider, not the first.
     */
    public static final LocalProvider getDefault() {
        return defaultLocal;
    }
}
