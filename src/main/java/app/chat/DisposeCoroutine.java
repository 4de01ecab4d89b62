/*
 * Coroutine body that cancels the composer queue's edit when a presentation handle is present.
 * invoke creates a copy through create and runs it once with Unit. The body returns at once
 * without suspending.
 */
package app.chat;

import app.cytalio.PresentationHandle;
import app.session3.ComposerQueueState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DisposeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PresentationHandle repository;
    public final ComposerQueueState onComplete;

    public DisposeCoroutine(PresentationHandle repository, ComposerQueueState onComplete, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        DisposeCoroutine disposeCoroutine = (DisposeCoroutine) create(scope, (Continuation) continuationArg);
        Unit unit = Unit.INSTANCE;
        disposeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        return new DisposeCoroutine(this.repository, this.onComplete, continuation);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        // Only the presence of repository is checked. onComplete is dereferenced without a guard,
        // so it must be non-null whenever repository is non-null.
        if (this.repository != null) {
            this.onComplete.cancelEdit();
        }
        return Unit.INSTANCE;
    }
}
