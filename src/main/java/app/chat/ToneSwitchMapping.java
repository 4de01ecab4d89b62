/*
 * Lookup table from BloomTint ordinals to switch case numbers. Base maps to 1, Cool to 2 and Warm
 * to 3, and any other ordinal stays 0.
 */
package app.chat;

public abstract class ToneSwitchMapping {
    public static final int[] $SwitchMap$app$chat$ToneVariant;

    static {
        int[] ordinals = new int[BloomTint.values().length];
        // Each assignment is guarded on its own, so a missing constant leaves only its slot at 0.
        try {
            ordinals[BloomTint.Base.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinals[BloomTint.Cool.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            ordinals[BloomTint.Warm.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$app$chat$ToneVariant = ordinals;
    }
}
