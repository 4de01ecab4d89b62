/*
 * Holds one ComposableLambdaImpl built once with a fixed key around ScreenContentLambda2.INSTANCE
 * and shared statically.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class SecondaryCompositionKeys {

    public static final ComposableLambdaImpl slot;

    static {
        slot = new ComposableLambdaImpl(-1590204617, false, ScreenContentLambda2.INSTANCE);
    }
}
