package app.benefits;

import bc.SuspendLambda;
import jc.Function2;
import Zb.Continuation;

import Vb.Unit;

public final class ChildScope extends SuspendLambda implements Function2 {
    public Object state;

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ChildScope) k((Continuation) object2, (CreditCampaignUiState) object)).invokeSuspend(Unit.a);
    }

    public ChildScope(int i, Continuation continuation) {
        super(i, continuation);
    }

    // Creates a fresh instance bound to the given state.
    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        ChildScope copy = new ChildScope(2, continuation);
        copy.state = obj;
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        V6.g_2.H(obj);
        CreditCampaignUiState uiState = (CreditCampaignUiState) this.state;
        return Boolean.valueOf(uiState.items.isEmpty() && !uiState.claiming);
    }
}
