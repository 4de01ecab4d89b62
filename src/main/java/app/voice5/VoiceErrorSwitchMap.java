/*
 * Maps each VoiceError ordinal to a fixed case number from 1 to 4. The table is filled once, on
 * class load, and lets switches on the enum use stable numbers.
 */
package app.voice5;

public abstract class VoiceErrorSwitchMap {
    public static final int[] $SwitchMap$app$voice5$VoiceError;

    static {
        // Sized to the enum's current length. Unmapped ordinals read 0, and a missing constant is
        // skipped rather than failing class loading.
        int[] ordinals = new int[VoiceError.values().length];
        try {
            ordinals[VoiceError.MICROPHONE_PERMISSION_DENIED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[VoiceError.INSUFFICIENT_SPEECH.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[VoiceError.AUDIO_UNAVAILABLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[VoiceError.PERSISTENCE_FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$voice5$VoiceError = ordinals;
    }
}
