/*
 * Coroutine body that copies a boolean into a target state once when launched, with an asymmetric
 * rule. A false source always sets the target false, while a true source sets it true only when
 * the retry attempt count is above zero.
 */
package app.auth2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class SyncBooleanFlag extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $retryAttempt;
    public final MutableState $valueState;
    public final MutableState $targetState;

    public SyncBooleanFlag(int retryAttempt, MutableState valueState, MutableState targetState, Continuation continuation) {
        super(2, continuation);
        this.$retryAttempt = retryAttempt;
        this.$valueState = valueState;
        this.$targetState = targetState;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        return ((SyncBooleanFlag) create((CoroutineScope) p, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncBooleanFlag(this.$retryAttempt, this.$valueState, this.$targetState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        float targetOffset = LoginScreen.SectionSpacing;
        boolean current = ((Boolean)this.$valueState.getValue()).booleanValue();
        // For example, a true source with retryAttempt 0 leaves the target at whatever it held,
        // while retryAttempt 1 makes it true. A null source value throws when unboxed.
        if (!current) {
            this.$targetState.setValue(Boolean.FALSE);
        } else if (this.$retryAttempt > 0) {
            this.$targetState.setValue(Boolean.TRUE);
        }

        return Unit.INSTANCE;
    }
}
