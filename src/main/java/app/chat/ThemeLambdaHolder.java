/*
 * Creates four composable lambdas once, when the class loads. Two wrap ComposeLambdas instances
 * and two wrap ComposableContent instances, each under its own fixed key with tracking off, so
 * every caller reuses the same objects.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeLambdaHolder {
    public static final ComposableLambdaImpl firstLambda;
    public static final ComposableLambdaImpl secondLambda;
    public static final ComposableLambdaImpl thirdLambda;
    public static final ComposableLambdaImpl fourthLambda;

    static {
        ComposeLambdas first = ComposeLambdas.themeFirstContent;
        firstLambda = new ComposableLambdaImpl(-1763414462, false, first);
        ComposableContent second = ComposableContent.themeSecondContent;
        secondLambda = new ComposableLambdaImpl(50206435, false, second);
        ComposableContent third = ComposableContent.themeThirdContent;
        thirdLambda = new ComposableLambdaImpl(1234285324, false, third);
        ComposeLambdas fourth = ComposeLambdas.themeFourthContent;
        fourthLambda = new ComposableLambdaImpl(-947745464, false, fourth);
    }
}
