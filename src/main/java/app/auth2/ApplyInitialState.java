/*
 * Coroutine body that, when launched, copies two captured values into Compose state: the boolean
 * goes into a MutableState and the integer into a MutableIntState. invoke builds a fresh copy
 * through create with the supplied continuation and runs invokeSuspend at once. The body has no
 * suspension point, so it finishes in the step it starts in and returns Unit.
 */
package app.auth2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class ApplyInitialState extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $mode;
    public final int $secondsRemaining;
    public final MutableState $codeSent;
    public final MutableIntState $currentStepState;


    public ApplyInitialState(boolean mode, int initialCooldown, MutableState codeSent, MutableIntState currentStepState, Continuation continuation) {
        super(2, continuation);
        this.$mode = mode;
        this.$secondsRemaining = initialCooldown;
        this.$codeSent = codeSent;
        this.$currentStepState = currentStepState;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        return ((ApplyInitialState) create((CoroutineScope) p, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyInitialState(this.$mode, this.$secondsRemaining, this.$codeSent, this.$currentStepState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        float currentStep = LoginScreen.SectionSpacing;
        MutableState codeSent = this.$codeSent;
        Boolean valueOf = this.$mode;
        codeSent.setValue(valueOf);
        // The counter gets the constructor's initialCooldown exactly as given. There is no range
        // check, so zero or negative values pass straight through.
        this.$currentStepState.setIntValue(this.$secondsRemaining);
        return Unit.INSTANCE;
    }
}
