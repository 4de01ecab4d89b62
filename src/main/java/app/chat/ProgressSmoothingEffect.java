/*
 * Effect body that moves a progress state one step toward targetProgress. The step runs only if
 * the captured id still equals the current id read from idSource and a capture controller is
 * selected. The new value is 55% of the old progress plus 45% of the target, clamped to 0 to 1. A
 * stale id or an empty selection leaves progress untouched, so an outdated update does not move
 * the bar for a newer item.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.ranges.RangesKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ProgressSmoothingEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long id;
    public final float targetProgress;
    public final MutableState idSource;
    public final MutableState selectedItem;
    public final MutableState progress;

    public ProgressSmoothingEffect(long id, float targetProgress, MutableState idSource, MutableState selectedItem, MutableState progress, Continuation continuation) {
        super(2, continuation);
        this.id = id;
        this.targetProgress = targetProgress;
        this.idSource = idSource;
        this.selectedItem = selectedItem;
        this.progress = progress;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ProgressSmoothingEffect progressSmoothingEffect = (ProgressSmoothingEffect) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        progressSmoothingEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MutableState selectedItem = this.selectedItem;
        MutableState progress = this.progress;
        return new ProgressSmoothingEffect(this.id, this.targetProgress, this.idSource, selectedItem, progress, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        long currentId = ComposeRenderers.readId(this.idSource);
        // selectedItem is cast to AudioCaptureController; a value of another type fails the cast
        // even though only null-ness is tested.
        if (this.id == currentId && ((AudioCaptureController) this.selectedItem.getValue()) != null) {
            MutableState mutableState = this.progress;
            // For example, progress 0.2 with target 1.0 gives 0.11 + 0.45 = 0.56, then 0.758 on
            // the next run. As a weighted mean it approaches the target without overshooting; the
            // clamp only matters for inputs outside 0 to 1.
            mutableState.setValue(Float.valueOf(RangesKt.coerceIn((((Number) mutableState.getValue()).floatValue() * 0.55f) + (this.targetProgress * 0.45f), 0.0f, 1.0f)));
        }
        return Unit.INSTANCE;
    }
}
