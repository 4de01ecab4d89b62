/*
 * Builds, once at class load, a shared composable lambda around the default cache options
 * placeholder content.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultCacheOptionsHolder {
    public static final ComposableLambdaImpl defaultCacheOptions;

    static {
        QbotPlaceholderContent content = QbotPlaceholderContent.defaultCacheOptionsContent;
        // The int is the lambda's fixed key, and false marks it untracked.
        defaultCacheOptions = new ComposableLambdaImpl(216686038, false, content);
    }
}
