/*
 * Three composable lambdas, built once at class load and shared by all callers. Each wraps a
 * content lambda from another class under its own fixed group key, with tracking turned off.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons {
    public static final ComposableLambdaImpl primaryLambda =
            new ComposableLambdaImpl(726187916, false, QbotPlaceholderContent.header);

    public static final ComposableLambdaImpl secondaryLambda =
            new ComposableLambdaImpl(505158472, false, ArtifactListItems.headerItem);

    public static final ComposableLambdaImpl tertiaryLambda =
            new ComposableLambdaImpl(615008257, false, ArtifactListItems.emptyArtifactsItem);
}
