package app.voice6;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

/**
 * Coroutine body of arity 2 that turns both composer flags off when the composer is disabled; an
 * enabled composer leaves them untouched.
 */
public final class ResetComposerStates extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $enabled;
    public final MutableState $textInputState;
    public final MutableState $actionsState;

    public ResetComposerStates(boolean enabled, MutableState textInputState, MutableState actionsState, Continuation completion) {
        super(2, completion);
        this.$enabled = enabled;
        this.$textInputState = textInputState;
        this.$actionsState = actionsState;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried in result before any state is touched.
        ResultKt.throwOnFailure(result);
        if (!this.$enabled) {
            this.$textInputState.setValue(Boolean.FALSE);
            this.$actionsState.setValue(Boolean.FALSE);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetComposerStates(this.$enabled, this.$textInputState, this.$actionsState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invocation builds a fresh copy through k, so the captured states are shared but the
        // run state is not.
        return ((ResetComposerStates)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }
}
