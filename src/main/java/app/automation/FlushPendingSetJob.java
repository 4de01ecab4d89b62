/*
 * Coroutine body that resets every AutomationHomeViewModel held in a PendingSet. For each one it
 * cancels its work, replaces its state flow value with an emptied CloudAutomationGroupState that
 * carries over only the forced value, and restarts polling when pending work and a forced value
 * both remain.
 */
package app.automation;

import java.util.LinkedHashSet;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class FlushPendingSetJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PendingSet $itemsState;

    public FlushPendingSetJob(PendingSet pendingSet, Continuation continuation) {
        super(2, continuation);
        this.$itemsState = pendingSet;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh job through create and runs its body at once. The body never
        // suspends, so the result is always Unit.
        FlushPendingSetJob flushPendingSetJob = (FlushPendingSetJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        flushPendingSetJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FlushPendingSetJob(this.$itemsState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        for (AutomationHomeViewModel cloudState : (LinkedHashSet<AutomationHomeViewModel>) this.$itemsState.items) {
            cloudState.cancelAll();
            MutableStateFlow stateFlow = cloudState.stateFlow;
            // The new state has an empty list, false flags and a zero count, so everything shown
            // before is cleared; only forced is taken from the old state.
            CloudAutomationGroupState cloudUiState = new CloudAutomationGroupState(kotlin.collections.CollectionsKt.emptyList(), false, false, cloudState.forced, false, 0, false, false, false);
            stateFlow.setValue(cloudUiState);
            // This check runs after cancelAll and the state reset, so any restarted polling begins
            // from the emptied state.
            if (cloudState.hasPending && cloudState.forced != null) {
                cloudState.startPolling();
            }
        }
        return Unit.INSTANCE;
    }
}
