/*
 * Decides from a progress value whether to snap a width or call onSwipe. invoke builds a fresh
 * copy bound to the given continuation, stores the incoming value in progress and runs
 * invokeSuspend straight through, since that body has no suspension point. invokeSuspend reads the
 * current width from widthState, falling back to maxWidth. It then either snaps the width to
 * targetWidth or maxWidth, recording the choice in directionState, or calls onSwipe. The three
 * MutableState objects belong to whoever built this lambda and are written here.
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
import androidx.compose.ui.unit.Dp;

public final class DragSuspendLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public float progress;
    public final float maxWidth;
    public final Density density;
    public final Function0 onSwipe;
    public final float targetWidth;
    public final MutableState widthState;
    public final MutableState animating;
    public final MutableState directionState;

    public DragSuspendLambda(float f10, Density density, Function0 actionCallback, float f11, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
        super(3, continuation);
        this.maxWidth = f10;
        this.density = density;
        this.onSwipe = actionCallback;
        this.targetWidth = f11;
        this.widthState = mutableState;
        this.animating = mutableState2;
        this.directionState = mutableState3;
    }

    @Override
    public final Object invoke(Object obj, Object p2, Object p3) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        float floatValue = ((Number) p2).floatValue();
        Continuation continuation = (Continuation) p3;
        // A new instance per call gives each invocation its own progress and leaves this
        // instance's fields untouched.
        DragSuspendLambda newLambda = new DragSuspendLambda(maxWidth, density, onSwipe, targetWidth, widthState, animating, directionState, continuation);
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
        MutableState mutableState = this.widthState;
        Dp value = (Dp) mutableState.getValue();
        float dpValue = this.maxWidth;
        // A null width is treated as maxWidth.
        float value2 = value != null ? value.getValue() : dpValue;
        // The progress threshold is DismissThresholds.minItemWidth scaled by Density.getDensity,
        // so it doubles at density 2.
        float surfaceDivider = ((DismissThresholds.minItemWidth) * density.getDensity());
        // Snap to one of the two widths unless a fast drag should dismiss.
        if (Float.compare(value2, dpValue * 0.5F) > 0
                && (!((Boolean) animating.getValue()) || !(f10 > surfaceDivider) || Float.compare(value2, dpValue) > 0)
        ) {
            float f11 = this.targetWidth;
            // Example with maxWidth 300 and targetWidth 100: the midpoint is 200, so a width of
            // 220 snaps to 100 and a width of 180 snaps back to 300. A width of 120 is not above
            // 150 and goes to onSwipe instead.
            Boolean gt = Float.compare(value2, (dpValue + f11) / 2) > 0;
            directionState.setValue(gt);
            // Reads back the direction just written, so the stored width always agrees with
            // directionState.
            mutableState.setValue(((Boolean) directionState.getValue()).booleanValue() ? ValueBoxes.dp(f11) : ValueBoxes.dp(dpValue));
        } else {
            onSwipe.invoke();
        }
        // Runs after either branch, so animating is cleared whether the width snapped or onSwipe
        // ran.
        animating.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }

}
