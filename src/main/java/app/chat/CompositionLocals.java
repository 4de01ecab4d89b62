/*
 * Builds two composable lambdas once, when the class is first loaded, each wrapping a
 * ComposeLambdas constant under its own fixed integer key.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class CompositionLocals {
    public static final ComposableLambdaImpl primaryLocal;
    public static final ComposableLambdaImpl secondaryLocal;

    static {
        ComposeLambdas first = ComposeLambdas.LAMBDA_0;
        primaryLocal = new ComposableLambdaImpl(-1009990526, false, first);
        ComposeLambdas second = ComposeLambdas.LAMBDA_1;
        secondaryLocal = new ComposableLambdaImpl(-866907867, false, second);
    }
}
