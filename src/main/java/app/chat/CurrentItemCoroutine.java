/*
 * Runs a one-shot coroutine body that, when enabled, reports the id of the given thread to
 * onSelect. invoke builds a fresh copy through create and runs its body once with Unit. The body
 * never suspends, so it finishes within that call.
 */
package app.chat;

import app.model.ConversationThread;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class CurrentItemCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final ConversationThread item;
    public final Function1 onSelect;

    public CurrentItemCoroutine(boolean enabled, ConversationThread item, Function1 onSelect, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.item = item;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        CurrentItemCoroutine currentItemCoroutine = (CurrentItemCoroutine) create(scope, (Continuation) continuationArg);
        Unit unit = Unit.INSTANCE;
        currentItemCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        // Copies the three captured values into a new instance bound to the given continuation.
        // The scope argument is not kept.
        boolean isMine = this.enabled;
        ConversationThread item = this.item;
        Function1 onSelect = this.onSelect;
        return new CurrentItemCoroutine(isMine, item, onSelect, continuation);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        // Rethrows if the resume value carries a failure, before any captured state is read.
        ResultKt.throwOnFailure(o);
        // Nothing happens when the body is disabled, when item is null, when its id is null, or
        // when onSelect is null. Only a non-null id reaches the callback.
        if (this.enabled) {
            ConversationThread item = this.item;
            String threadId = item != null ? item.getId() : null;
            if (threadId != null) {
                Function1 onSelect = this.onSelect;
                if (onSelect != null) {
                    onSelect.invoke(threadId);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
