/*
 * Holds one shared composable lambda around ComposableContent.NoOpBlock, created once with a fixed
 * key.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ChatComposableHolder {
    public static final ComposableLambdaImpl lambda = new ComposableLambdaImpl(-1167262723, false, ComposableContent.NoOpBlock);
}
