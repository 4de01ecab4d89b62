/*
 * Holds one shared ComposableLambdaImpl, built once in the static initializer around
 * QbotPlaceholderContent.PROVIDER with tracking turned off.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ProviderKeys {
    public static final ComposableLambdaImpl providerKey;

    static {
        QbotPlaceholderContent qbotPlaceholderContent = QbotPlaceholderContent.PROVIDER;
        providerKey = new ComposableLambdaImpl(1793288074, false, qbotPlaceholderContent);
    }
}
