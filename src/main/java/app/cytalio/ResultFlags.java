/*
 * Holds three untracked composable lambdas created once at class load. The first wraps
 * ContentLambdas.RESULT_FIRST, and the other two wrap AccountVerificationState content.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ResultFlags {
    public static final ComposableLambdaImpl FLAG_FIRST = new ComposableLambdaImpl(-1300597495, false, ContentLambdas.RESULT_FIRST);
    public static final ComposableLambdaImpl FLAG_SECOND = new ComposableLambdaImpl(-1300628327, false, AccountVerificationState.RESULT_SECOND);
    public static final ComposableLambdaImpl FLAG_THIRD = new ComposableLambdaImpl(-1811640486, false, AccountVerificationState.RESULT_THIRD);
}
