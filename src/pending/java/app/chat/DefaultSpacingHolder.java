package app.chat;

/**
 * Holds the shared default spacing value, built once when the class loads.
 */
public abstract class DefaultSpacingHolder {
    public static final O0.c1_2 defaultSpacing;

    static {
        IndexedSupplier indexedSupplier = new IndexedSupplier(7);
        defaultSpacing = new O0.c1_2(indexedSupplier);
    }

    public static final O0.c1_2 getDefaultSpacing() {
        return defaultSpacing;
    }
}
