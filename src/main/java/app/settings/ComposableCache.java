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

    // The settings dependencies that the graph's key 140 sets and MainActivity completes; no file reads them
    // back, and several of their values' classes are missing, so they are held untyped.
    public volatile Object navigator;

    public volatile Object theme;

    public volatile Object headerLoader;

    public volatile Object footerLoader;

    /** MainActivity's GitHub authorization step, invoked with the activity. */
    public volatile Object onNavigate;

    /** MainActivity's GitHub install step, invoked with the activity. */
    public volatile Object onFallback;
}
