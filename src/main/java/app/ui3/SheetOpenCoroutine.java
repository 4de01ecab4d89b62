/*
 * Coroutine body that, when enabled, invokes the Function0 currently held in a MutableState; when
 * disabled it returns without reading the state. invoke makes a fresh instance through create and
 * runs it at once.
 */
package app.ui3;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SheetOpenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final MutableState openAction;

    public SheetOpenCoroutine(boolean enabled, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.openAction = mutableState;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((SheetOpenCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SheetOpenCoroutine(this.enabled, this.openAction, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The action is read from the state when the coroutine runs, not when it is built, so the
        // latest callback stored there is the one invoked. A held value that is not a Function0
        // throws ClassCastException.
        if (enabled) {
            ((Function0) openAction.getValue()).invoke();
        }
        return Unit.INSTANCE;
    }
}
