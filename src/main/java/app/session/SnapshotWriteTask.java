/*
 * A coroutine body that encodes a QCSCacheRecord with DynamicConfigSync's codec and returns the
 * encoded form; it does not write to the store itself. Any Exception during encoding is logged as
 * a warning under App.Network and yields null.
 */
package app.session;

import app.core2.HashCombiner;
import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SnapshotWriteTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DynamicConfigSync store;
    public final QCSCacheRecord entry;

    public SnapshotWriteTask(final DynamicConfigSync store, final QCSCacheRecord entry, final Continuation completion) {
        super(2, completion);
        this.store = store;
        this.entry = entry;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        final CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((SnapshotWriteTask)this.create(coroutineScope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        // Binds the same store and entry to the new continuation, and the scope value is not used.
        return new SnapshotWriteTask(this.store, this.entry, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultKt.throwOnFailure(result);
        try {
            return this.store.codec.encode(this.entry);
        }
        catch (Exception ex) {
            // The warning text is built from a stage tag naming the encode step plus the
            // exception. Returning null instead of rethrowing lets the caller treat a failed
            // encode as having no result.
            final String s = HashCombiner.describeFailure(ex, "qcs_dynamic stage=cache_encode_failed error_type=", "message");
            AppLogger.INSTANCE.getDelegate().warn("App.Network", s, null);
            return null;
        }
    }
}
