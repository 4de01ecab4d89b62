/*
 * Holds four composable lambda singletons, created once when the class initializes. Each wraps a
 * shared lambda instance under its own fixed key, with false as the second constructor argument.
 * Two of them wrap ComposeLambdas entries and two wrap ScreenContentLambda2 instances.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class CompositionDefaults {
    public static final ComposableLambdaImpl firstLocal;
    public static final ComposableLambdaImpl secondLocal;
    public static final ComposableLambdaImpl thirdLocal;
    public static final ComposableLambdaImpl fourthLocal;

    static {
        ComposeLambdas lambda16 = ComposeLambdas.LAMBDA_16;
        firstLocal = new ComposableLambdaImpl(1679107838, false, lambda16);
        ScreenContentLambda2 stepTimelineRowTextA = ScreenContentLambda2.stepTimelineRowTextA;
        secondLocal = new ComposableLambdaImpl(-1979752281, false, stepTimelineRowTextA);
        ComposeLambdas lambda17 = ComposeLambdas.LAMBDA_17;
        thirdLocal = new ComposableLambdaImpl(-567509210, false, lambda17);
        ScreenContentLambda2 stepTimelineRowTextB = ScreenContentLambda2.stepTimelineRowTextB;
        fourthLocal = new ComposableLambdaImpl(405595279, false, stepTimelineRowTextB);
    }
}
