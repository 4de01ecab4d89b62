/*
 * A one-shot coroutine body that copies a source Boolean state into a target state. When the
 * target goes from false to true, it first sets a pending state to null. It never suspends, so it
 * runs straight through whenever it is launched.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.Regex;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class StateSyncContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $targetFlag;
    public final State $sourceFlag;
    public final MutableState $pendingState;

    public StateSyncContinuation(MutableState targetFlag, State sourceFlag, MutableState pendingState, Continuation continuation) {
        super(2, continuation);
        this.$targetFlag = targetFlag;
        this.$sourceFlag = sourceFlag;
        this.$pendingState = pendingState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        StateSyncContinuation continuation = (StateSyncContinuation) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        State sourceFlag = this.$sourceFlag;
        MutableState pendingState = this.$pendingState;
        return new StateSyncContinuation(this.$targetFlag, sourceFlag, pendingState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MutableState targetFlag = this.$targetFlag;
        // For example, target false and source true clears the pending state, then sets the target
        // to true. Target true and source true leaves pending untouched.
        boolean targetValue = (Boolean) targetFlag.getValue();
        State sourceFlag = this.$sourceFlag;
        boolean sourceValue = (Boolean) sourceFlag.getValue();
        Regex shared = ChatDefaults.SHARED;
        // The pending value is cleared when the flag turns on.
        if (!targetValue && sourceValue) {
            this.$pendingState.setValue(null);
        }
        Boolean value = (Boolean) sourceFlag.getValue();
        value.booleanValue();
        // The target is overwritten on every run, including when the source is false, in which
        // case no clearing happens.
        targetFlag.setValue(value);
        return Unit.INSTANCE;
    }
}
