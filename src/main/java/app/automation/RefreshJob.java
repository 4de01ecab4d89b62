/*
 * Coroutine body that calls finishInitialLoad on the captured AutomationViewModel2 and then
 * invokes the captured refresh callback.
 */
package app.automation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AutomationViewModel2 $state;
    public final Function0 $onRefresh;

    public RefreshJob(AutomationViewModel2 automationViewModel2, Function0 onRefresh, Continuation continuation) {
        super(2, continuation);
        this.$state = automationViewModel2;
        this.$onRefresh = onRefresh;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke makes a copy through create and runs it at once. The body does not suspend, so it
        // returns Unit.
        RefreshJob refreshJob = (RefreshJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        refreshJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshJob(this.$state, this.$onRefresh, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The initial-load step runs before the callback, so anything the callback reads already
        // reflects finishInitialLoad.
        this.$state.finishInitialLoad();
        this.$onRefresh.invoke();
        return Unit.INSTANCE;
    }
}
