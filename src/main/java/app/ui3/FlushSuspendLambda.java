/*
 * Coroutine body that calls flush on the captured SessionRequest exactly once and returns. It
 * never suspends, so flush runs in the coroutine's context, and any exception from flush
 * propagates out of invokeSuspend.
 */
package app.ui3;

import app.chat.ui.SessionRequest;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlushSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionRequest store;

    public FlushSuspendLambda(SessionRequest sessionRequest, Continuation continuation) {
        super(2, continuation);
        this.store = sessionRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FlushSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance shares the same SessionRequest, so repeated launches all flush the same
        // object.
        return new FlushSuspendLambda(this.store, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.store.flush();
        return Unit.INSTANCE;
    }
}
