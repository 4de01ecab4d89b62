/*
 * Holds two shared composable lambdas, each created once when the class loads, from a
 * ComposableContent body and a fixed key.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ButtonSingletons {
    public static final ComposableLambdaImpl primaryLambda = new ComposableLambdaImpl(-401478720, false, ComposableContent.EyeLineBare);
    public static final ComposableLambdaImpl secondaryLambda = new ComposableLambdaImpl(311719199, false, ComposableContent.TerminalLine);
}
