/*
 * Shares one untracked composable lambda that wraps DefaultSlotLambda.instance under a fixed key.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultHolder {
    public static final ComposableLambdaImpl defaultStyle =
            new ComposableLambdaImpl(-1296304404, false, DefaultSlotLambda.instance);
}
