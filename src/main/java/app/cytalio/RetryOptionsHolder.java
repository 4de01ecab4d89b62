/*
 * Creates three shared composable lambdas once, at class load. Retry options come from
 * QbotPlaceholderContent, and cache and timeout options come from ArtifactListItems.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class RetryOptionsHolder {
    public static final ComposableLambdaImpl cacheOptions;
    public static final ComposableLambdaImpl retryOptions;
    public static final ComposableLambdaImpl timeoutOptions;

    static {
        QbotPlaceholderContent content = QbotPlaceholderContent.retryOptionsContent;
        // Each lambda has its own fixed int key and is untracked (false).
        retryOptions = new ComposableLambdaImpl(583579618, false, content);
        ArtifactListItems cacheState = ArtifactListItems.cacheOptionsContent;
        cacheOptions = new ComposableLambdaImpl(766517760, false, cacheState);
        ArtifactListItems timeoutState = ArtifactListItems.timeoutOptionsContent;
        timeoutOptions = new ComposableLambdaImpl(1294758209, false, timeoutState);
    }
}
