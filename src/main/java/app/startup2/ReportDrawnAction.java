/*
 * Calls reportFullyDrawn only when enabled and only when compareAndSet on the activity's flag
 * moves it from false to true, so a flag that is already true blocks the call.
 */
package app.startup2;

import com.alnevio.mobile.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReportDrawnAction extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final MainActivity activity;

    public ReportDrawnAction(
            boolean enabled,
            MainActivity activity,
            Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke builds a fresh instance through create and runs it straight away; nothing
        // suspends.
        return ((ReportDrawnAction) create((CoroutineScope) scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReportDrawnAction(enabled, activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // When disabled, the flag is left untouched, so a later enabled launch can still report.
        if (enabled) {
            if (activity.getFullyDrawnReported().compareAndSet(false, true)) {
                activity.reportFullyDrawn();
            }
        }
        return Unit.INSTANCE;
    }
}
