/*
 * Creates two composable lambdas once, when the class loads. Each wraps a ComposableContent
 * instance under its own fixed key with tracking off, so every caller shares the same lambda
 * objects.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposeLambdaHolder {
    public static final ComposableLambdaImpl primaryLambda;
    public static final ComposableLambdaImpl secondaryLambda;

    static {
        ComposableContent primary = ComposableContent.primaryContent;
        primaryLambda = new ComposableLambdaImpl(-302007053, false, primary);
        ComposableContent secondary = ComposableContent.secondaryContent;
        secondaryLambda = new ComposableLambdaImpl(181433258, false, secondary);
    }
}
