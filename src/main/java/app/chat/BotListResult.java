/*
 * Exposes one shared ComposableLambdaImpl, built once in the static initializer around
 * ComposableContent.INSTANCE.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class BotListResult {
    public static final ComposableLambdaImpl content;

    static { ComposableContent instance = ComposableContent.INSTANCE;
        content = new ComposableLambdaImpl(-136464954, false, instance); }
}
