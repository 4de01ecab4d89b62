/*
 * A coroutine body that reads the cached dynamic-config snapshot string from DynamicConfigSync's
 * store and decodes it for this task's key. It returns the decoded value, or null when the read or
 * the decode fails with an ordinary exception. Cancellation is rethrown rather than swallowed.
 */
package app.session;

import app.core2.HashCombiner;
import app.diagnostics.AppLogger;

import java.util.concurrent.CancellationException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SnapshotReadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DynamicConfigSync store;
    public final String key;

    public SnapshotReadTask(final DynamicConfigSync store, final String key, final Continuation completion) {
        super(2, completion);
        this.store = store;
        this.key = key;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        final CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((SnapshotReadTask)this.create(coroutineScope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        // The scope argument is not used; the copy only binds the same store and key to the new
        // continuation.
        return new SnapshotReadTask(this.store, this.key, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final DynamicConfigSync config = this.store;
        ResultKt.throwOnFailure(result);
        try {
            final String string = config.store.get("qcs.dynamic.snapshot.v1");
            // Set right after the store read succeeds and before decoding. As a result, loaded
            // becomes true even if decode then throws, but stays unchanged if get throws.
            config.loaded = true;
            return config.codec.decode(string, this.key);
        }
        catch (CancellationException cause) {
            // Rethrown so that coroutine cancellation propagates, instead of being logged as a
            // cache failure and turned into null.
            throw cause;
        }
        catch (Exception ex) {
            final String s = HashCombiner.describeFailure(ex, "qcs_dynamic stage=cache_read_failed error_type=", "message");
            AppLogger.INSTANCE.getDelegate().warn("App.Network", s, null);
            return null;
        }
    }
}
