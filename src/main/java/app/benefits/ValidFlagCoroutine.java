/*
 * Suspend predicate over CreditCampaignUiState that returns true exactly when the state is not
 * claiming. invoke builds a fresh instance holding the state and runs it at once. The body never
 * suspends, so the result is a boxed Boolean.
 */
package app.benefits;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Coroutine
public final class ValidFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object input;

    public ValidFlagCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object stateArg, Object continuationArg) {
        CreditCampaignUiState input = (CreditCampaignUiState) stateArg;
        Continuation continuation = (Continuation) continuationArg;

        ValidFlagCoroutine coroutine = (ValidFlagCoroutine) create(input, continuation);

        Unit unit = Unit.INSTANCE;
        return coroutine.invokeSuspend(unit);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ValidFlagCoroutine coroutine = new ValidFlagCoroutine(2, continuation);
        // The state travels in this field because invokeSuspend receives only the resume value.
        coroutine.input = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        ResultKt.throwOnFailure(p0);

        CreditCampaignUiState state = (CreditCampaignUiState) this.input;
        boolean claiming = state.getClaiming();

        // For example, claiming true yields false and claiming false yields true.
        return !claiming;
    }
}
