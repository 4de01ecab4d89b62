/*
 * Holds one ComposableLambdaImpl wrapping ComposableContent.TextButtonPlain, created once at class
 * load and shared.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultSettingsHolder {
    public static final ComposableLambdaImpl defaultSetting = new ComposableLambdaImpl(-1606016095, false, ComposableContent.TextButtonPlain);
}
