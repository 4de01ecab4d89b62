/*
 * Wraps the three shared icon bodies in Compose lambda holders once, on class load. Callers then
 * reuse the same check, warning and voice AI icon lambdas.
 */
package app.voice5;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class VoiceLines {
    public static final ComposableLambdaImpl checkLine;
    public static final ComposableLambdaImpl errorWarningLine;
    public static final ComposableLambdaImpl voiceAiLine;

    static {
        LineComposable checkLineBody = LineComposable.CHECK_LINE;
        // Each holder gets its own fixed key, and the false argument turns off tracking for a body
        // that never changes.
        checkLine = new ComposableLambdaImpl(-2009543914, false, checkLineBody);
        LineComposable errorWarningBody = LineComposable.ERROR_WARNING_LINE;
        errorWarningLine = new ComposableLambdaImpl(-1307609321, false, errorWarningBody);
        LineComposable voiceAiBody = LineComposable.VOICE_AI_LINE;
        voiceAiLine = new ComposableLambdaImpl(211135605, false, voiceAiBody);
    }
}
