package app.chat;

public abstract class AppThemeLocals {

    /**
     * Composition local for the app theme, with its default taken from LAMBDA_8.
     */
    public static final W0.d_2 LocalAppTheme =
            new W0.d_2(ComposeLambdas.LAMBDA_8, false, 2096696454);
}
