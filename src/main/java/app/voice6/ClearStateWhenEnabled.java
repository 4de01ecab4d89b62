/*
 * A coroutine body that sets a Compose boolean state to false when the captured enabled flag is
 * true, and otherwise does nothing. create builds a fresh copy bound to a new completion, and
 * invoke runs that copy at once with Unit as the starting result.
 */
package app.voice6;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ClearStateWhenEnabled extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $enabled;
    public final MutableState $state;

    public ClearStateWhenEnabled(boolean enabled, MutableState state, Continuation completion) {
        super(2, completion);
        this.$enabled = enabled;
        this.$state = state;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(result);
        if (this.$enabled) {
            this.$state.setValue(Boolean.FALSE);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearStateWhenEnabled(this.$enabled, this.$state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ClearStateWhenEnabled)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }
}
