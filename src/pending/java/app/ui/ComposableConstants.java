package app.ui;

/**
 * Shared composable lambda holders built once; each number is the key that tells the holders
 * apart.
 */
public abstract class ComposableConstants {
    public static final W0.d_2 fadeInTransition;
    public static final W0.d_2 fadeOutTransition;
    public static final W0.d_2 slideTransition;

    static {
        fadeInTransition = new W0.d_2(ComposeLambda.LAYOUT_SECOND, false, -2117816484);
        fadeOutTransition = new W0.d_2(SkippableNoOpLambda.INSTANCE, false, -1582972368);
        slideTransition = new W0.d_2(ComposeLambda.LAYOUT_FIRST, false, -403150889);
    }
}
