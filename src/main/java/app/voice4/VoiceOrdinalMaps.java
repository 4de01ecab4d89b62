/*
 * Builds five switch tables that turn enum ordinals into fixed case numbers. Each table is sized
 * by its enum's values(), so constants not listed keep 0 and fall to a switch's default. A listed
 * constant absent at runtime throws NoSuchFieldError, which is caught so the remaining entries
 * still fill.
 */
package app.voice4;

import app.audio.AudioAvailability;
import app.model.MessageRole;

// Switch indices for the enums used by the voice screen.
public abstract class VoiceOrdinalMaps {
    public static final int[] $SwitchMap$app$chat$MessageRole;
    public static final int[] $SwitchMap$app$audio$AudioFailure;
    public static final int[] $SwitchMap$app$voice4$VoicePromptKind;
    public static final int[] $SwitchMap$app$voice4$GestureDecision;
    public static final int[] $SwitchMap$app$voice4$InputMode;

    static {
        // MessageRole cases run USER 1, ASSISTANT 2, SYSTEM 3, so a switch over roles uses these
        // numbers instead of ordinals.
        int[] iArr = new int[MessageRole.values().length];
        try {
            iArr[MessageRole.USER.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            iArr[MessageRole.ASSISTANT.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            iArr[MessageRole.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e1) {}
        $SwitchMap$app$chat$MessageRole = iArr;
        // Stored in the AudioFailure-named field but indexed by AudioAvailability ordinals:
        // CAPTURE_UNAVAILABLE 1, AUDIO_UNAVAILABLE 2.
        int[] iArr2 = new int[AudioAvailability.values().length];
        try {
            iArr2[AudioAvailability.CAPTURE_UNAVAILABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            iArr2[AudioAvailability.AUDIO_UNAVAILABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {}
        $SwitchMap$app$audio$AudioFailure = iArr2;
        // Case numbers here differ from declaration order. NONE is declared first (ordinal 0) but
        // gets 3, so the finished table reads {3, 1, 2}.
        int[] iArr3 = new int[VoicePromptKind.values().length];
        try {
            iArr3[VoicePromptKind.INITIAL_WELCOME.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            iArr3[VoicePromptKind.VOICE_PREVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            iArr3[VoicePromptKind.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e1) {}
        $SwitchMap$app$voice4$VoicePromptKind = iArr3;
        // Any GestureDecision constant beyond these three keeps 0 and reaches only a switch's
        // default branch.
        int[] iArr4 = new int[GestureDecision.values().length];
        try {
            iArr4[GestureDecision.ACCEPT.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            iArr4[GestureDecision.CANCEL.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {}
        try {
            iArr4[GestureDecision.IGNORE.ordinal()] = 3;
        } catch (NoSuchFieldError e1) {}
        $SwitchMap$app$voice4$GestureDecision = iArr4;
        int[] iArr5 = new int[InputMode.values().length];
        try {
            iArr5[InputMode.VOICE.ordinal()] = 1;
        } catch (NoSuchFieldError e1) {}
        try {
            iArr5[InputMode.TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {}
        $SwitchMap$app$voice4$InputMode = iArr5;
    }
}
