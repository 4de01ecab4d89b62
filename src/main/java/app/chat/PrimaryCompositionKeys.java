/*
 * Holds one ComposableLambdaImpl built once with a fixed key around ComposeLambdas.INSTANCE and
 * shared statically.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PrimaryCompositionKeys {

    public static final ComposableLambdaImpl slot;

    static {
        slot = new ComposableLambdaImpl(953199698, false, ComposeLambdas.INSTANCE);
    }
}
