/*
 * Holds two composable lambdas built once at class load, one wrapping ZERO_SLOT and one ONE_SLOT,
 * for shared reuse.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableCache {
    public static final ComposableLambdaImpl defaultContent =
            new ComposableLambdaImpl(966217554, false, SubcomposeImageSlot.ZERO_SLOT);

    public static final ComposableLambdaImpl ctaContent =
            new ComposableLambdaImpl(-727265249, false, SubcomposeImageSlot.ONE_SLOT);
}
