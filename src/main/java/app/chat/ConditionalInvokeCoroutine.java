/*
 * Coroutine body that passes one Approval to a callback, but only while the owning
 * ConversationMessageApprovals reports its page visible. The visibility flag is read when the body
 * runs, not when it is created, so a page hidden in between skips the callback. create copies the
 * captures into a new instance and invoke runs it at once, returning Unit.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.model.Approval;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ConditionalInvokeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConversationMessageApprovals this$0;
    public final Function1 $callback;
    public final Approval $content;

    public ConditionalInvokeCoroutine(ConversationMessageApprovals conversationMessageApprovals, Function1 callback, Approval approval, Continuation continuation) {
        super(2, continuation);
        this.this$0 = conversationMessageApprovals;
        this.$callback = callback;
        this.$content = approval;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ConditionalInvokeCoroutine conditionalInvokeCoroutine = (ConditionalInvokeCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        conditionalInvokeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ConditionalInvokeCoroutine(this.this$0, this.$callback, this.$content, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A null callback is allowed and leads to nothing being done.
        if (this.this$0.isPageVisible && this.$callback != null) {
            this.$callback.invoke(this.$content);
        }
        return Unit.INSTANCE;
    }
}
