/*
 * Suspend block that clears a trigger state to null when loading is true. invoke creates a fresh
 * instance for the scope and runs it directly, because invokeSuspend never suspends.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.runtime.MutableState;

public final class ResetFlagSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $loading;
    public final MutableState $triggerState;

    public ResetFlagSuspend(boolean z, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$loading = z;
        this.$triggerState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetFlagSuspend resetFlagSuspend = (ResetFlagSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is ignored, and Unit is returned in every case.
        resetFlagSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetFlagSuspend(this.$loading, this.$triggerState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // When loading is false, the state keeps whatever value it already holds.
        if (this.$loading) {
            this.$triggerState.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
