package app.chat;

/**
 * Shared composable lambda instances, so they are not rebuilt on each composition.
 */
public abstract class LambdaSingletons {
    public static final W0.d_2 titleLambda = new W0.d_2(ComposeLambdas.LAMBDA_11, false, -1490089970);
    public static final W0.d_2 subtitleLambda = new W0.d_2(ComposableContent.LightColorScheme, false, -72102345);
}
