/*
 * Coroutine body that clears the Store when the MessageSource reports it is not empty; an empty
 * source leaves the store untouched. It does no suspending work and finishes with Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.model.MessageSource;
import state.Store;
import kotlin.ResultKt;

public final class ClearOnInactive extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageSource tracker;
    public final Store store;

    public ClearOnInactive(MessageSource tracker, Store store, Continuation continuation) {
        super(2, continuation);
        this.tracker = tracker;
        this.store = store;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((ClearOnInactive) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        // Both captured references are copied into a new instance tied to the continuation; invoke
        // runs that copy, not this one.
        final ClearOnInactive clearOnInactive = new ClearOnInactive(this.tracker, this.store, continuation);
        return clearOnInactive;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // A failure passed in on resume is rethrown before the tracker is read or the store
        // touched.
        ResultKt.throwOnFailure(o);
        if (!this.tracker.isEmpty()) {
            this.store.clear();
        }
        return Unit.INSTANCE;
    }
}
