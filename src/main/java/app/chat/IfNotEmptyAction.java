/*
 * Coroutine body that runs the given action once if the MessageSource is not empty when the body
 * executes, and otherwise does nothing; it follows the same shape as ClearOnInactive, with a
 * supplied action in place of clearing a store.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.model.MessageSource;
import kotlin.ResultKt;

public final class IfNotEmptyAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageSource tracker;
    public final Function0 onNotEmpty;

    public IfNotEmptyAction(MessageSource source, Function0 action, Continuation continuation) {
        super(2, continuation);
        this.tracker = source;
        this.onNotEmpty = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IfNotEmptyAction) create((CoroutineScope)obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        IfNotEmptyAction action = new IfNotEmptyAction(this.tracker, this.onNotEmpty, continuation);
        return action;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in on resume is rethrown before the source is checked, so the action
        // never runs after a failed resume.
        ResultKt.throwOnFailure(obj);
        if (!this.tracker.isEmpty()) {
            this.onNotEmpty.invoke();
        }
        return Unit.INSTANCE;
    }
}
