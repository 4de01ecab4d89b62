/*
 * Numbers seven VoiceConfig constants by ordinal for switches, ANNA as 1 through XIAOXIN as 7, and
 * leaves 0 for any constant without a case.
 */
package app.voice4;

import app.realtime.VoiceConfig;

public abstract class VoiceAvatarSwitchMap {
    // ordinal lookup table used by switches over VoiceConfig
    public static final int[] $SwitchMap$app$realtime$VoiceConfig;

    static {
        // Sizing from values() covers every constant present at runtime, so any ordinal can be
        // looked up without going out of bounds.
        int[] table = new int[VoiceConfig.values().length];
        // A constant missing at runtime throws NoSuchFieldError here, which is swallowed so the
        // other entries are still filled.
        try {
            table[VoiceConfig.ANNA.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[VoiceConfig.JOHN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[VoiceConfig.LILY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[VoiceConfig.MARY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[VoiceConfig.CHUANSHU.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[VoiceConfig.HUAN.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            table[VoiceConfig.XIAOXIN.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app$realtime$VoiceConfig = table;
    }
}
