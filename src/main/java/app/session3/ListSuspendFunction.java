/*
 * Suspend lambda that merges window pages for a paging controller. It captures a list, a session
 * snapshot, the controller, an id set and an optional limit when it is created.
 */
package app.session3;

import java.util.List;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ListSuspendFunction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $it;
    public final SessionSnapshot $action;
    public final PagingWindowController this$0;
    public final Set $ids;
    public final Integer $limit;

    public ListSuspendFunction(List list, SessionSnapshot sessionSnapshot, PagingWindowController pagingCoordinator, Set set, Integer num, Continuation continuation) {
        super(2, continuation);
        this.$it = list;
        this.$action = sessionSnapshot;
        this.this$0 = pagingCoordinator;
        this.$ids = set;
        this.$limit = num;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // The scope argument is only cast, and each call runs on a fresh instance from create,
        // which copies every captured value unchanged.
        return ((ListSuspendFunction) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Set ids = this.$ids;
        Integer limit = this.$limit;
        return new ListSuspendFunction(this.$it, this.$action, this.this$0, ids, limit, continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume value is rethrown before any merging starts.
        ResultKt.throwOnFailure($result);
        Integer limit = this.$limit;
        List it = this.$it;
        // Finishes without suspending and returns whatever mergeWindowPages gives. Note that the
        // argument order differs from the field order: the controller comes second and the list
        // comes last.
        return PagingWindowController.mergeWindowPages(this.$action, this.this$0, this.$ids, limit, it);
    }
}
