package app.voice5;

/**
 * Holds the three icon bodies wrapped once at class load, so every use shares the same instances.
 */
public abstract class VoiceLines {
    public static final W0.d_2 checkLine;
    public static final W0.d_2 errorWarningLine;
    public static final W0.d_2 voiceAiLine;

    static {
        LineComposable checkLineBody = LineComposable.CHECK_LINE;
        // Each wrapper gets its own fixed key number; keep them distinct.
        checkLine = new W0.d_2(checkLineBody, false, -2009543914);
        LineComposable errorWarningBody = LineComposable.ERROR_WARNING_LINE;
        errorWarningLine = new W0.d_2(errorWarningBody, false, -1307609321);
        LineComposable voiceAiBody = LineComposable.VOICE_AI_LINE;
        voiceAiLine = new W0.d_2(voiceAiBody, false, 211135605);
    }
}
