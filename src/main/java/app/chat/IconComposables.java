/*
 * Shares eight composable lambdas as static singletons. Each is built once at class load from a
 * fixed key and a content block taken from ComposableContent or ClientSocket, and callers reuse
 * the same instance on every composition.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class IconComposables {
    /**
     * The false second argument creates each wrapper untracked. Each key is distinct among the
     * eight.
     */
    public static final ComposableLambdaImpl iconA = new ComposableLambdaImpl(-1937814628, false, ComposableContent.ButtonPrimary);
    public static final ComposableLambdaImpl iconB = new ComposableLambdaImpl(1371939315, false, ComposableContent.TextButtonSecondary);
    public static final ComposableLambdaImpl iconC = new ComposableLambdaImpl(-879706316, false, ComposableContent.TextButtonSecondaryAlt);
    public static final ComposableLambdaImpl iconD = new ComposableLambdaImpl(-1242388966, false, ComposableContent.ButtonSecondary);
    public static final ComposableLambdaImpl iconE = new ComposableLambdaImpl(1395247557, false, ComposableContent.TextButtonAccent);
    public static final ComposableLambdaImpl iconF = new ComposableLambdaImpl(1954582433, false, ClientSocket.LAMBDA_5);
    public static final ComposableLambdaImpl iconG = new ComposableLambdaImpl(-826644920, false, ClientSocket.LAMBDA_6);
    public static final ComposableLambdaImpl iconH = new ComposableLambdaImpl(1057278176, false, ClientSocket.LAMBDA_7);
}
