/*
 * Builds three shared composable lambdas once, in the static initializer. Two wrap layout blocks
 * from ComposeLambda. fadeOutTransition wraps the no-op lambda, so invoking it emits no content.
 * All three are created untracked.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableConstants {
    public static final ComposableLambdaImpl fadeInTransition;
    public static final ComposableLambdaImpl fadeOutTransition;
    public static final ComposableLambdaImpl slideTransition;

    static {
        fadeInTransition = new ComposableLambdaImpl(-2117816484, false, ComposeLambda.LAYOUT_SECOND);
        fadeOutTransition = new ComposableLambdaImpl(-1582972368, false, SkippableNoOpLambda.INSTANCE);
        slideTransition = new ComposableLambdaImpl(-403150889, false, ComposeLambda.LAYOUT_FIRST);
    }
}
