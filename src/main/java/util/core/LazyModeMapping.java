/*
 * Builds, once at class load, a lookup table from LazyThreadSafetyMode ordinals to small switch
 * case numbers, starting at 1.
 */
package util.core;

// Switch indices for LazyThreadSafetyMode, tolerating constants missing at run time.
public abstract class LazyModeMapping {
    public static final int[] $SwitchMap$util$core$LazyThreadSafetyMode;

    static {
        // The array is sized from values(), so every ordinal has a slot. A slot whose constant
        // could not be resolved stays 0, and 0 matches no case.
        int[] mapping = new int[LazyThreadSafetyMode.values().length];
        try {
            mapping[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[LazyThreadSafetyMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$util$core$LazyThreadSafetyMode = mapping;
    }
}
