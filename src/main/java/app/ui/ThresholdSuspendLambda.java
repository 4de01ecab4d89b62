/*
 * Decides from a progress value and the offset held in offsetState whether to call onFinished or
 * reset the offset. invoke builds a fresh copy bound to the continuation, stores the value in
 * progress and runs invokeSuspend to completion, as the body has no suspension point.
 * invokeSuspend first sets expanded to false and then takes one of the two outcomes.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

public final class ThresholdSuspendLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public float progress;
    public final Density density;
    public final Function0 onFinished;
    public final MutableState expanded;
    public final MutableState offsetState;

    public ThresholdSuspendLambda(Density density, Function0 actionCallback, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(3, continuation);
        this.density = density;
        this.onFinished = actionCallback;
        this.expanded = mutableState;
        this.offsetState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object p2, Object p3) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        float floatValue = ((Number) p2).floatValue();
        Continuation continuation = (Continuation) p3;
        ThresholdSuspendLambda newLambda = new ThresholdSuspendLambda(density, onFinished, expanded, offsetState, continuation);
        newLambda.progress = floatValue;
        Unit unit = Unit.INSTANCE;
        newLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p2) {
        ResultKt.throwOnFailure(p2);
        float f10 = this.progress;
        float minItemWidth = DismissThresholds.minItemWidth;
        // Runs before the test, so expanded is false on both outcomes.
        expanded.setValue(Boolean.FALSE);
        MutableState mutableState = this.offsetState;
        // offsetState must hold a Number; it is read again inside the test below.
        float floatValue = ((Number) mutableState.getValue()).floatValue();
        Density densityScope = this.density;
        // Finish when dragged far enough or released fast enough; otherwise reset the offset.
        if (!(floatValue >= ((64) * densityScope.getDensity())) && (!(((Number) mutableState.getValue()).floatValue() > 0.0F) || !(f10 > ((DismissThresholds.minItemWidth) * densityScope.getDensity())))) {
            // Example at density 2: the distance limit is 128, so an offset of 150 finishes. An
            // offset of 50 finishes only if progress exceeds twice DismissThresholds.minItemWidth;
            // otherwise it resets here.
            mutableState.setValue(0.0F);
        } else {
            onFinished.invoke();
        }
        return Unit.INSTANCE;
    }

}
