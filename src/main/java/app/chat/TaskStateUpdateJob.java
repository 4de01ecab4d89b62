/*
 * Coroutine body that publishes whether a cloud sandbox task is unfinished. It writes true into
 * stateOutput for any status other than COMPLETED, and false for COMPLETED. It never suspends and
 * returns Unit.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class TaskStateUpdateJob extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final CloudSandboxBootUiState state;
    public final MutableState stateOutput;

    public TaskStateUpdateJob(CloudSandboxBootUiState state,
            MutableState stateOutput, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.stateOutput = stateOutput;
    }

    @Override
    @SuppressWarnings("UNUSED_PARAMETER")
    public Object invoke(Object scope,
            Object $completion) {
        // Each run builds a new copy bound to the continuation and executes it immediately.
        return ((TaskStateUpdateJob) create((CoroutineScope) scope, (Continuation) $completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation $completion) {
        return new TaskStateUpdateJob(state, stateOutput,
                $completion);
    }

    @Override
    public Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        // The status is compared by identity, so a null status also yields true.
        boolean description = !(state.getStatus() == TaskStatus.COMPLETED);
        float inset = TaskStatusMetrics.inset;
        Boolean b = Boolean.valueOf(description);
        // Writing the MutableState notifies whoever reads stateOutput; the value is stored as a
        // boxed Boolean.
        stateOutput.setValue(b);
        return Unit.INSTANCE;
    }
}
