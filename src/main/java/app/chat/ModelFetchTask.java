/*
 * Coroutine body that parses the item held by a VmTimelineItem with parseTimelineItem and returns
 * the parsed value to the caller.
 */
package app.chat;

import app.model.VmTimelineItem;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ModelFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VmTimelineItem request;

    public ModelFetchTask(VmTimelineItem request, Continuation completion) {
        super(2, completion);
        this.request = request;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        // Creates a copy bound to the given continuation and returns its invokeSuspend result
        // directly, so whatever parseTimelineItem returns reaches the caller.
        return ((ModelFetchTask) this.create(scope, (Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ModelFetchTask(this.request, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine was resumed with a failure, before any parsing.
        ResultKt.throwOnFailure($result);
        return ConversationTimelineKt.parseTimelineItem(this.request.getItem());
    }
}
