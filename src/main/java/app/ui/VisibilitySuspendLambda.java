/*
 * One class serves two actions chosen by id. Id 0 sets the visible state to true, and any other id
 * cancels the Job held in that same state, if there is one. invoke reads the Offset's packed
 * value, builds a fresh copy with the same id and the given continuation, and runs invokeSuspend
 * to completion, since neither branch suspends. Both actions return Unit.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

public final class VisibilitySuspendLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public final int id;
    public final MutableState visible;

    /**
     * For any id other than 0, the state must hold a Job or null, because the cancel branch casts
     * its value to Job.
     */
    public VisibilitySuspendLambda(MutableState mutableState, Continuation continuation, int i10) {
        super(3, continuation);
        this.id = i10;
        this.visible = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i10 = this.id;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Offset offset = (Offset) obj2;
        switch (i10) {
            case 0:
                long value = offset.getPackedValue();
                Continuation continuation = (Continuation) obj3;
                VisibilitySuspendLambda newLambda = new VisibilitySuspendLambda(this.visible, continuation, 0);
                Unit unit = Unit.INSTANCE;
                newLambda.invokeSuspend(unit);
                return unit;
            default:
                long value2 = offset.getPackedValue();
                Continuation continuation2 = (Continuation) obj3;
                VisibilitySuspendLambda newLambda2 = new VisibilitySuspendLambda(this.visible, continuation2, 1);
                Unit unit2 = Unit.INSTANCE;
                newLambda2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.visible;
        switch (this.id) {
            case 0:
                ResultKt.throwOnFailure(obj);
                float minItemWidth = DismissThresholds.minItemWidth;
                visible.setValue(Boolean.TRUE);
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                // A null value skips cancellation; job.cancel(null) cancels with the default
                // cause.
                Job job = (Job) mutableState.getValue();
                if (job != null) {
                    job.cancel(null);
                }
                return unit;
        }
    }
}
