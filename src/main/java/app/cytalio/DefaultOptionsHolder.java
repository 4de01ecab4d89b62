/*
 * Builds, once at class load, a shared composable lambda around the default options placeholder
 * content.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultOptionsHolder {
    public static final ComposableLambdaImpl defaultOptions;

    static {
        QbotPlaceholderContent content = QbotPlaceholderContent.defaultOptionsContent;
        // Fixed key with tracking off, as for the other option holders.
        defaultOptions = new ComposableLambdaImpl(-1272281838, false, content);
    }
}
