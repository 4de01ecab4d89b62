package app.ui3;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import functions.ActionCallback;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Coroutine that calls the current open action only when enabled is true.
 */
public final class SheetOpenCoroutine extends ContinuationImpl implements Function2 {
    public final boolean enabled;
    public final MutableState openAction;

    public SheetOpenCoroutine(boolean enabled, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.openAction = mutableState;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((SheetOpenCoroutine) create((Continuation) value2, (CoroutineScope) value)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new SheetOpenCoroutine(this.enabled, this.openAction, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The callback is read at the time the coroutine runs, not when it was created, so a
        // replaced action is the one that gets called.
        if (enabled) {
            ((ActionCallback) openAction.getValue()).invoke();
        }
        return Unit.INSTANCE;
    }
}
