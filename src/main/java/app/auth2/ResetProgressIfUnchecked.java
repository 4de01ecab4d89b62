/*
 * Coroutine body that, when launched, resets a float progress state to 0, but only if the trigger
 * flag is false and the boolean state reads false. In every other case it leaves the progress
 * untouched. invoke creates a fresh copy with the supplied continuation and runs it at once, and
 * the body has no suspension point.
 */
package app.auth2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

public final class ResetProgressIfUnchecked extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $triggerPress;
    public final MutableState $rememberMeState;
    public final MutableFloatState $currentStepState;

    public ResetProgressIfUnchecked(boolean triggerPress, MutableState rememberMeState, MutableFloatState currentStepState, Continuation continuation) {
        super(2, continuation);
        this.$triggerPress = triggerPress;
        this.$rememberMeState = rememberMeState;
        this.$currentStepState = currentStepState;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        return ((ResetProgressIfUnchecked) create((CoroutineScope) p, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetProgressIfUnchecked(this.$triggerPress, this.$rememberMeState, this.$currentStepState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (!this.$triggerPress) {
            float loginButtonHeight = LoginScreen.SectionSpacing;
            // For example, triggerPress false and the state false sets 0.0f; if either is true the
            // current value stays. A null value in the state would throw when unboxed.
            if (!((Boolean) this.$rememberMeState.getValue()).booleanValue()) {
                this.$currentStepState.setFloatValue(0.0f);
            }
        }
        return Unit.INSTANCE;
    }
}
