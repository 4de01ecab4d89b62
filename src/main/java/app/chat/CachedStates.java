/*
 * Wraps the ScreenContentLambda2 and ComposeLambdas singletons in composable lambda objects once,
 * at class load, so every caller shares the same two instances.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class CachedStates {

    public static final ComposableLambdaImpl screenContent;

    public static final ComposableLambdaImpl lambdaContent;

    static {
        ScreenContentLambda2 content = ScreenContentLambda2.INSTANCE;
        screenContent = new ComposableLambdaImpl(1452520597, false, content);
        ComposeLambdas lambdas = ComposeLambdas.INSTANCE;
        lambdaContent = new ComposableLambdaImpl(1484330020, false, lambdas);
    }
}
