/*
 * Holds two shared composable lambdas, each created once when the class loads, from a fixed key
 * and a lambda body.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class LambdaSingletons {
    public static final ComposableLambdaImpl titleLambda = new ComposableLambdaImpl(-1490089970, false, ComposeLambdas.LAMBDA_11);
    public static final ComposableLambdaImpl subtitleLambda = new ComposableLambdaImpl(-72102345, false, ComposableContent.LightColorScheme);
}
