/*
 * Suspend block that merges tool results into the conversation history by calling
 * DbUtil.applyToolResultUpdates and returning its result. invoke builds a fresh instance through
 * create for the given scope and runs it immediately. The block itself never suspends.
 */
package app.chat;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class MergeListsSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $conversationHistory;
    /**
     * Declared as Object but set only from a List, and cast back to List in create and
     * invokeSuspend.
     */
    public final Object $toolHistory;

    public MergeListsSuspend(List list, List list2, Continuation continuation) {
        super(2, continuation);
        this.$conversationHistory = list;
        this.$toolHistory = list2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MergeListsSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MergeListsSuspend(this.$conversationHistory, (List) this.$toolHistory, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed prior result is rethrown before any merging happens.
        ResultKt.throwOnFailure(obj);
        return app.session3.DbUtil.INSTANCE.applyToolResultUpdates(this.$conversationHistory, (List) this.$toolHistory);
    }
}
