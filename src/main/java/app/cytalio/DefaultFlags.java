/*
 * Holds two shared, untracked composable lambdas created once when the class loads. One wraps
 * ContentLambdas.PRIMARY and the other wraps AccountVerificationState.SECONDARY.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultFlags {
    public static final ComposableLambdaImpl FLAG_PRIMARY = new ComposableLambdaImpl(189310956, false, ContentLambdas.PRIMARY);
    public static final ComposableLambdaImpl FLAG_SECONDARY = new ComposableLambdaImpl(782523404, false, AccountVerificationState.SECONDARY);
}
