/*
 * Maps each VoiceAction ordinal to a fixed case number from 1 to 4. The table is built once, when
 * the class loads, for switches on that enum.
 */
package app.voice5;

public abstract class VoiceActionSwitchMap {
    public static final int[] $SwitchMap$app$voice5$VoiceAction;

    static {
        // Ordinals without an entry stay 0. Each try skips a constant that is missing at run time,
        // so class loading does not fail.
        int[] ordinals = new int[VoiceAction.values().length];
        try {
            ordinals[VoiceAction.TurnOff.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[VoiceAction.TurnOn.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[VoiceAction.OpenEnrollment.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            ordinals[VoiceAction.OpenConsent.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$voice5$VoiceAction = ordinals;
    }
}
