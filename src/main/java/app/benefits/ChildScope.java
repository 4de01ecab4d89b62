package app.benefits;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

import kotlin.Unit;
import kotlin.ResultKt;

public final class ChildScope extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ChildScope) create((CreditCampaignUiState) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    public ChildScope(int i, Continuation continuation) {
        super(i, continuation);
    }

    // Creates a fresh instance bound to the given state.
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ChildScope copy = new ChildScope(2, continuation);
        copy.state = obj;
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CreditCampaignUiState uiState = (CreditCampaignUiState) this.state;
        return Boolean.valueOf(uiState.getCampaigns().isEmpty() && !uiState.getClaiming());
    }
}
