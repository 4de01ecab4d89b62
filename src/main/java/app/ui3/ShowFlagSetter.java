/*
 * Coroutine body that sets a MutableState flag to true when the captured visible value is true.
 * invoke creates a fresh instance through create and runs invokeSuspend once synchronously,
 * returning Unit.
 */
package app.ui3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ShowFlagSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean visible;
    public final MutableState state;

    public ShowFlagSetter(boolean visible, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.visible = visible;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ShowFlagSetter continuation = (ShowFlagSetter) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowFlagSetter(visible, state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before the state is touched.
        ResultKt.throwOnFailure(obj);
        // When visible is false the state is left as it is, so this body can show the flag but
        // never clears it.
        if (visible) {
            state.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
