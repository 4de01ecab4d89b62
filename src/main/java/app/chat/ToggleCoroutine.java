/*
 * Coroutine body that updates a visibility flag from three captured booleans and can fire a
 * release callback. invoke builds a copy through create and runs it once with Unit, and the body
 * never suspends.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ToggleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean active;
    public final MutableState visibleState;
    public final boolean hasResult;
    public final boolean autoReset;
    public final MutableState onRelease;

    public ToggleCoroutine(boolean active, MutableState visibleState, boolean hasResult, boolean autoReset, MutableState onRelease, Continuation continuation) {
        super(2, continuation);
        this.active = active;
        this.visibleState = visibleState;
        this.hasResult = hasResult;
        this.autoReset = autoReset;
        this.onRelease = onRelease;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        ToggleCoroutine toggleCoroutine = (ToggleCoroutine) create(scope, (Continuation) continuationArg);
        Unit unit = Unit.INSTANCE;
        toggleCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object o, Continuation continuation) {
        boolean autoReset = this.autoReset;
        MutableState onRelease = this.onRelease;
        return new ToggleCoroutine(this.active, this.visibleState, this.hasResult, autoReset, onRelease, continuation);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        boolean active = this.active;
        MutableState visibleState = this.visibleState;
        boolean hasResult = this.hasResult;
        boolean autoReset = this.autoReset;
        MutableState onRelease = this.onRelease;
        // The checks run in priority order. If inactive, it always hides. If active with a result,
        // it always shows. If active without a result, it hides only when currently visible and
        // autoReset is set, and in that case it also calls the Function0 held in onRelease. For
        // example, active true, hasResult false, visible true and autoReset false leaves the state
        // unchanged.
        if (!active) {
            visibleState.setValue(Boolean.FALSE);
        } else if (hasResult) {
            visibleState.setValue(Boolean.TRUE);
        } else if (((Boolean) visibleState.getValue()).booleanValue() && autoReset) {
            visibleState.setValue(Boolean.FALSE);
            ((Function0) onRelease.getValue()).invoke();
        }
        return Unit.INSTANCE;
    }
}
