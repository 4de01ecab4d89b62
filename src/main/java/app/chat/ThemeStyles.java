/*
 * Holds two shared composable slots built once at class initialization. lightStyle wraps
 * ScreenContentLambda2.emptyStateScaffold, and darkStyle wraps
 * ScreenContentLambda2.boxWithConstraintsContent.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeStyles {
    public static final ComposableLambdaImpl lightStyle;
    public static final ComposableLambdaImpl darkStyle;

    static {
        ScreenContentLambda2 slotContent = ScreenContentLambda2.emptyStateScaffold;
        lightStyle = new ComposableLambdaImpl(393798633, false, slotContent);
        ScreenContentLambda2 boxContent = ScreenContentLambda2.boxWithConstraintsContent;
        darkStyle = new ComposableLambdaImpl(906258766, false, boxContent);
    }
}
