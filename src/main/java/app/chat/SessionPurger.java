/*
 * Coroutine body that closes the search state by calling TaskListUi.setOpen with false on a
 * captured MutableState. invoke creates a fresh instance through create with the same state and
 * runs it at once, so repeated runs leave the state closed each time.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;

public final class SessionPurger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $searchExpanded$delegate;

    public SessionPurger(MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$searchExpanded$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((SessionPurger) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SessionPurger(this.$searchExpanded$delegate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before the state is written.
        ResultKt.throwOnFailure(obj);
        TaskListUi.setOpen(this.$searchExpanded$delegate, false);
        return Unit.INSTANCE;
    }
}
