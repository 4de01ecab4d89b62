/*
 * Coroutine body that passes the captured AskUserPrompt to an optional callback, but only while
 * the approvals object reports its page as visible. With the page hidden or a null callback, it
 * does nothing and returns Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.model.AskUserPrompt;
import kotlin.ResultKt;

public final class DeferredCallbackAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConversationMessageApprovals approvals;
    public final Function1 callback;
    public final AskUserPrompt target;

    public DeferredCallbackAction(ConversationMessageApprovals approvals, Function1 callback, AskUserPrompt request, Continuation continuation) {
        super(2, continuation);
        this.approvals = approvals;
        this.callback = callback;
        this.target = request;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeferredCallbackAction) create((CoroutineScope)obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeferredCallbackAction(this.approvals, this.callback, target, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Visibility is read when the body runs, not when the action was created, so a page hidden
        // in the meantime suppresses the callback.
        if (this.approvals.isPageVisible) {
            Function1 callback = this.callback;
            if (callback != null) {
                callback.invoke(this.target);
            }
        }
        return Unit.INSTANCE;
    }
}
