/*
 * Coroutine body that passes a thread's id to $onResolved. It does so only when
 * $treatRemoteAsCloud is true, the thread and its id are both non-null and the callback is
 * present. In every other case it completes with Unit and makes no call, so a missing thread or
 * callback is never an error.
 */
package app.chat;

import app.model.ConversationThread;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchSuspendLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation, Object> {
    public final boolean $treatRemoteAsCloud;
    public final ConversationThread $thread;
    public final Function1 $onResolved;

    public FetchSuspendLambda(boolean z, ConversationThread conversationThread, Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.$treatRemoteAsCloud = z;
        this.$thread = conversationThread;
        this.$onResolved = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchSuspendLambda(this.$treatRemoteAsCloud, this.$thread, this.$onResolved, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((FetchSuspendLambda) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(obj);
        if (this.$treatRemoteAsCloud) {
            ConversationThread conversationThread = this.$thread;
            // One check covers both a null thread and a thread whose id is null.
            if ((conversationThread != null ? conversationThread.getId() : null) != null) {
                Function1 function1 = this.$onResolved;
                if (function1 != null) {
                    // getId is read again here; the callback's return value is ignored.
                    function1.invoke(conversationThread.getId());
                }
            }
        }
        return unit;
    }
}
