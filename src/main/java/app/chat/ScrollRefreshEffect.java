/*
 * A coroutine body that resets a WindowPositioner's offset when scrolling is still flagged but no
 * positioning is running. invoke builds a fresh copy via create and runs it with Unit.
 * invokeSuspend rethrows a failed result, then acts only while enabledState holds true.
 */
package app.chat;

import app.session3.WindowPositioner;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.State;

public final class ScrollRefreshEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WindowPositioner recompositionState;
    public final State enabledState;

    public ScrollRefreshEffect(WindowPositioner recompositionState, State enabledState, Continuation continuation) {
        super(2, continuation);
        this.recompositionState = recompositionState;
        this.enabledState = enabledState;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((ScrollRefreshEffect) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object coroutineScope, Continuation continuation) {
        return new ScrollRefreshEffect(this.recompositionState, this.enabledState, continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (((Boolean) this.enabledState.getValue()).booleanValue()) {
            WindowPositioner wp = this.recompositionState;
            // The reset needs both conditions: isActive must be false and scrollingState must be
            // true. It then calls updateOffset with 0 and the last viewport height, so a last
            // height of 1200 gives updateOffset(0, 1200).
            if (!wp.isActive() && ((Boolean) wp.scrollingState.getValue()).booleanValue()) {
                wp.updateOffset(0, wp.getLastViewportHeight());
            }
        }
        return Unit.INSTANCE;
    }
}
