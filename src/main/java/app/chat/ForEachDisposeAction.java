/*
 * Coroutine body that deletes the draft file of each ConversationFileDraft in the captured list,
 * one after another, then returns Unit; an empty list does nothing.
 */
package app.chat;

import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ForEachDisposeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;

    public ForEachDisposeAction(List list, Continuation continuation) {
        super(2, continuation);
        this.items = list;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((ForEachDisposeAction) create((CoroutineScope)p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        ForEachDisposeAction action = new ForEachDisposeAction(this.items, continuation);
        return action;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        final Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            // Each element is cast to ConversationFileDraft, so any other element type throws
            // ClassCastException; an exception from one deletion also stops the rest.
            DeviceScreens.deleteDraftFile((ConversationFileDraft) iterator.next());
        }
        return Unit.INSTANCE;
    }
}
