/*
 * Coroutine body that parses one VmHistoryItem with ConversationTimelineKt.parseTimelineItem and
 * returns the parsed value. invoke makes a fresh instance through create and returns its
 * invokeSuspend result, so the caller gets the parsed item directly.
 */
package app.chat;

import app.model.VmHistoryItem;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadSuspendingAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VmHistoryItem item;

    public LoadSuspendingAction(final VmHistoryItem item, final Continuation continuation) {
        super(2, continuation);
        this.item = item;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        final CoroutineScope scope = (CoroutineScope) arg1;
        return ((LoadSuspendingAction) this.create(scope, (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object object, final Continuation arg2) {
        return new LoadSuspendingAction(item, arg2);
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        // A failed incoming result is rethrown before parsing.
        ResultKt.throwOnFailure(object);
        return ConversationTimelineKt.parseTimelineItem(item);
    }
}
