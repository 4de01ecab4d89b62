/*
 * Volatile slot for one composable lambda, so a value written there is visible across threads.
 */
package app.chat;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class LazyValueHolder {
    public volatile ComposableLambdaImpl cachedValue;
}
