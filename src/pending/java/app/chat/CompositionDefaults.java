package app.chat;

/**
 * Holds four composable lambdas wrapped once at class load, so each keeps one instance with a
 * fixed key.
 */
public abstract class CompositionDefaults {
    public static final W0.d_2 firstLocal;
    public static final W0.d_2 secondLocal;
    public static final W0.d_2 thirdLocal;
    public static final W0.d_2 fourthLocal;

    static {
        ComposeLambdas lambda16 = ComposeLambdas.LAMBDA_16;
        // The int is the group key for the lambda; changing it breaks identity across
        // recompositions.
        firstLocal = new W0.d_2(lambda16, false, 1679107838);
        ScreenContentLambda2 stepTimelineRowTextA = ScreenContentLambda2.stepTimelineRowTextA;
        secondLocal = new W0.d_2(stepTimelineRowTextA, false, -1979752281);
        ComposeLambdas lambda17 = ComposeLambdas.LAMBDA_17;
        thirdLocal = new W0.d_2(lambda17, false, -567509210);
        ScreenContentLambda2 stepTimelineRowTextB = ScreenContentLambda2.stepTimelineRowTextB;
        fourthLocal = new W0.d_2(stepTimelineRowTextB, false, 405595279);
    }
}
