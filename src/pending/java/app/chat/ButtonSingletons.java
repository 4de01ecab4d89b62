package app.chat;

/**
 * Shared composable lambdas for the primary and secondary button content.
 */
public abstract class ButtonSingletons {
    public static final W0.d_2 primaryLambda = new W0.d_2(ComposableContent.EyeLineBare, false, -401478720);
    public static final W0.d_2 secondaryLambda = new W0.d_2(ComposableContent.TerminalLine, false, 311719199);
}
