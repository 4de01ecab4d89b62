/*
 * Holds two static composable lambdas under fixed keys, wrapping the error line and the spacer
 * from QbotPlaceholderContent.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeKeys2 {
    public static final ComposableLambdaImpl lightKey = new ComposableLambdaImpl(-1551551794, false, QbotPlaceholderContent.errorLine);
    public static final ComposableLambdaImpl darkKey = new ComposableLambdaImpl(1140585016, false, QbotPlaceholderContent.spacer);
}
