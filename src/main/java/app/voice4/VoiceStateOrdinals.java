/*
 * Builds three switch tables: VoiceState constants numbered 1 to 7 in the order listed,
 * VoiceOrbPlacement CENTERED 1 and DOCKED 2, and ExecutionType CLOUD, DESKTOP, CLI and UNKNOWN as
 * 1 to 4. Each array is sized by its enum's values(), so unlisted constants keep 0. A constant
 * missing at runtime is skipped through the caught NoSuchFieldError.
 */
package app.voice4;

// Switch indices for VoiceState, VoiceOrbPlacement and ClientPlatform constants.
public abstract class VoiceStateOrdinals {
    public static final int[] $SwitchMap$app$voice4$VoiceState;
    public static final int[] $SwitchMap$app$voice4$VoiceOrbPlacement;
    public static final int[] $SwitchMap$app$voice4$ClientPlatform;

    static {
        // LISTENING is 1 and REQUIRES_ACTION is 7; a switch over VoiceState uses these numbers,
        // not the ordinals.
        int[] iArr = new int[VoiceState.values().length];
        try {
            iArr[VoiceState.LISTENING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[VoiceState.USER_SPEAKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[VoiceState.AWAITING_ALNEVIO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[VoiceState.SPEAKING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[VoiceState.INTERRUPTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[VoiceState.RECOVERING_AUDIO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[VoiceState.REQUIRES_ACTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$voice4$VoiceState = iArr;
        int[] iArr2 = new int[VoiceOrbPlacement.values().length];
        try {
            iArr2[VoiceOrbPlacement.CENTERED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[VoiceOrbPlacement.DOCKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$voice4$VoiceOrbPlacement = iArr2;
        // Stored in the ClientPlatform-named field but sized and filled from ExecutionType.
        int[] iArr3 = new int[ExecutionType.values().length];
        try {
            iArr3[ExecutionType.CLOUD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ExecutionType.DESKTOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ExecutionType.CLI.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ExecutionType.UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$voice4$ClientPlatform = iArr3;
    }
}
