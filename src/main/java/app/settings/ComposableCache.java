package app.settings;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;

/**
 * Volatile fields give cross-thread visibility to each write, but updates spanning several fields
 * are not atomic.
 */
public final class ComposableCache {

    public volatile Function0 cachedValue;

    public volatile ComposableLambdaImpl slot;

    public volatile Function0 pendingRestore;

    public volatile SuspendLambda content;

    public volatile SuspendLambda actions;
}
