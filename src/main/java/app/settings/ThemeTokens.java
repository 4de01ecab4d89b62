package app.settings;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Wraps DrawerIconComposable.placeholderIconLambda in one shared, untracked composable lambda,
 * built once at class initialization.
 */
public abstract class ThemeTokens {

    public static final ComposableLambdaImpl surfaceStyle;

    static {
        DrawerIconComposable def = DrawerIconComposable.placeholderIconLambda;
        surfaceStyle = new ComposableLambdaImpl(-2058581712, false, def);
    }
}
