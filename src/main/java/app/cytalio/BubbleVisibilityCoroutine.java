/*
 * Coroutine body that settles a bubble's visibility once per launch and never suspends. When
 * hideRequested is false it cancels any pending Job and clears the visible flag. Then, if the
 * bubble is not visible and no pending job is active, it sets the float animation value to offset.
 */
package app.cytalio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

public final class BubbleVisibilityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean hideRequested;
    public final int offset;
    public final MutableState pendingState;
    public final MutableState visibleState;
    public final MutableFloatState animator;

    public BubbleVisibilityCoroutine(boolean z, int i, MutableState state, MutableState state2, MutableFloatState floatState, Continuation continuationImpl) {
        super(2, continuationImpl);
        this.hideRequested = z;
        this.offset = i;
        this.pendingState = state;
        this.visibleState = state2;
        this.animator = floatState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create and runs its body once with Unit; the
        // body's own return value is dropped.
        BubbleVisibilityCoroutine coroutine = (BubbleVisibilityCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState state = this.visibleState;
        MutableFloatState animator = this.animator;
        return new BubbleVisibilityCoroutine(this.hideRequested, this.offset, this.pendingState, state, animator, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Job job;
        Job job2;
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        // On this path any pending job is cancelled and visibility is forced off first, and a
        // cancelled job no longer reports isActive, so the check below then sets the offset.
        if (!this.hideRequested) {
            job2 = (Job) this.pendingState.getValue();
            if (job2 != null) {
                job2.cancel(null);
            }
            this.visibleState.setValue(Boolean.FALSE);
        }
        if (!((Boolean) this.visibleState.getValue()).booleanValue()) {
            job = (Job) this.pendingState.getValue();
            // With hideRequested true, the value is set only when visibility is already off and
            // the pending job is null or inactive; for example, an offset of 48 sets the float to
            // 48.0.
            if (job == null || !job.isActive()) {
                this.animator.setFloatValue((float) this.offset);
            }
        }
        return Unit.INSTANCE;
    }
}
