/*
 * Holds one shared composable lambda wrapping ContentLambdas.DEFAULT, created once and untracked.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultFlag {
    public static final ComposableLambdaImpl FLAG_DEFAULT = new ComposableLambdaImpl(687921040, false, ContentLambdas.DEFAULT);
}
