/*
 * Holds one shared composable lambda around ThemeDefaultsContent.TextButtonDefault, built when the
 * class loads.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeDefaults {
    public static final ComposableLambdaImpl defaultStyle = new ComposableLambdaImpl(288306359, false, ThemeDefaultsContent.TextButtonDefault);
}
