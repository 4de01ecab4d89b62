package app.settings;

public abstract class TitleComposableHolder {
    /**
     * Stable composable wrapper for the title label lambda.
     */
    public static final W0.d_2 titleComposable = new W0.d_2(DrawerIconComposable.titleLambda, false, -1741987051);
}
