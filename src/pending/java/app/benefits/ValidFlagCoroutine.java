package app.benefits;

// Coroutine
public final class ValidFlagCoroutine extends bc.i_2 implements jc.n_2 {

    public Object input;

    public ValidFlagCoroutine(int arity, Zb.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object stateArg, Object continuationArg) {
        CreditCampaignUiState input = (CreditCampaignUiState) stateArg;
        Zb.d_2 continuation = (Zb.d_2) continuationArg;

        ValidFlagCoroutine coroutine = (ValidFlagCoroutine) k(continuation, input);

        Vb.r_2 unit = Vb.r_2.a;
        return coroutine.n(unit);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        // Each run gets a fresh copy bound to its own input state, so concurrent runs never share
        // input.
        ValidFlagCoroutine coroutine = new ValidFlagCoroutine(2, continuation);
        coroutine.input = obj;
        return coroutine;
    }

    @Override
    public final Object n(Object p0) {
        V6.g_2.H(p0);

        CreditCampaignUiState state = (CreditCampaignUiState) this.input;
        boolean claiming = state.claiming;

        return !claiming;
    }
}
