/*
 * Decides what happens when a swipe drag is released: the panel is either dismissed or animated.
 * The class is a suspend lambda that takes the release velocity as its second argument. Each
 * invoke copies the captured thresholds, callback, scope and states into a fresh instance and runs
 * its body at once. The body projects the current offset along the velocity. It dismisses when the
 * offset or the projection has passed its negative threshold, and otherwise it replaces any
 * running animation job with a new ProgressAnimation launched in the given scope.
 */
package app.ui3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

public final class SwipeDismissEffect extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Set on the fresh instance by invoke before the body runs.
     */
    public float velocity;
    public final float offsetThreshold;
    public final float projectedThreshold;
    public final Function0 onDismiss;
    public final CoroutineScope scope;
    public final MutableFloatState offset;
    public final MutableState animationJob;

    public SwipeDismissEffect(float offsetThreshold, float projectedThreshold, Function0 onDismiss, CoroutineScope scope, MutableFloatState offset, MutableState animationJob, Continuation continuation) {
        super(3, continuation);
        this.offsetThreshold = offsetThreshold;
        this.projectedThreshold = projectedThreshold;
        this.onDismiss = onDismiss;
        this.scope = scope;
        this.offset = offset;
        this.animationJob = animationJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        float floatValue = ((Number) obj2).floatValue();
        Continuation continuation = (Continuation) obj3;
        SwipeDismissEffect swipeDismissEffect = new SwipeDismissEffect(this.offsetThreshold, this.projectedThreshold, this.onDismiss, this.scope, this.offset, this.animationJob, continuation);
        swipeDismissEffect.velocity = floatValue;
        Unit unit = Unit.INSTANCE;
        swipeDismissEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        float velocity = this.velocity;
        MutableFloatState g = this.offset;
        // offset projected a short way along the release velocity
        float f = 0.08f * velocity + g.getFloatValue();
        // Dismisses when the offset is already at or beyond -offsetThreshold or the projection is
        // at or beyond -projectedThreshold; for example with both thresholds at 100, an offset of
        // -30 and a velocity of -1000 project to -110, so it dismisses although the offset alone
        // would not.
        if (!(g.getFloatValue() <= -this.offsetThreshold) && !(f <= -this.projectedThreshold)) {
            MutableState mutableState = this.animationJob;
            // Any earlier job is cancelled before the new one is stored, so a release during an
            // animation does not leave the older job running untracked.
            Job value = (Job) mutableState.getValue();
            if (value != null) {
                value.cancel(null);
            }
            ProgressAnimation progressAnimation = new ProgressAnimation(velocity, g, null);
            mutableState.setValue(BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, progressAnimation));
        } else {
            this.onDismiss.invoke();
        }
        return Unit.INSTANCE;
    }
}
