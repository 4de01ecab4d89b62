package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class AppThemeLocals {

    /**
     * Composition local for the app theme, with its default taken from LAMBDA_8.
     */
    public static final ComposableLambdaImpl LocalAppTheme =
            new ComposableLambdaImpl(2096696454, false, ComposeLambdas.LAMBDA_8);
}
