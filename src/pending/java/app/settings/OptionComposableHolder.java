package app.settings;

public abstract class OptionComposableHolder {
    /**
     * Stable composable wrappers for the drawer option icons; each holds one shared lambda, and
     * option 6 wraps the lambda that draws nothing.
     */
    public static final W0.d_2 optionComposable1 = new W0.d_2(DrawerIconComposable.avatarLambda, false, 456074729);
    public static final W0.d_2 optionComposable2 = new W0.d_2(DrawerIconComposable.badgeLambda, false, 1954398880);
    public static final W0.d_2 optionComposable3 = new W0.d_2(DrawerIconComposable.archiveIconLambda, false, 534089550);
    public static final W0.d_2 optionComposable4 = new W0.d_2(DrawerIconComposable.macbookIconLambda, false, -382769467);
    public static final W0.d_2 optionComposable5 = new W0.d_2(DrawerIconComposable.refreshIconLambda, false, -758602938);
    public static final W0.d_2 optionComposable6 = new W0.d_2(DrawerIconComposable.emptyLambda, false, 1272876697);
}
