/*
 * Coroutine body that sets a MutableState flag to true when the captured enabled value is true and
 * otherwise leaves it unchanged; it never sets the flag to false. invoke creates a fresh instance
 * through create and runs it immediately with the same two captured values.
 */
package app.ui3;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final MutableState showFlag;

    public ShowFlagCoroutine(boolean enabled, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.showFlag = mutableState;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((ShowFlagCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowFlagCoroutine(this.enabled, this.showFlag, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (this.enabled) {
            // Repeated runs just keep the flag at true, so launching this more than once has the
            // same effect as launching it once.
            this.showFlag.setValue(true);
        }
        return Unit.INSTANCE;
    }
}
