/*
 * Coroutine body that writes false into the captured state when the captured flag is false, and
 * leaves the state untouched when the flag is true, so it can only switch the state off. create
 * copies both captured values into a fresh instance for each run, and invoke runs that copy at
 * once.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class EnabledStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean enabled;

    public final MutableState state;

    public EnabledStateUpdater(boolean enabled, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((EnabledStateUpdater) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new EnabledStateUpdater(this.enabled, this.state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine resumed with a failure, before any write happens.
        ResultKt.throwOnFailure(result);
        if (!this.enabled) {
            ProvidableCompositionLocal local = ComposerLocals.local;
            this.state.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
