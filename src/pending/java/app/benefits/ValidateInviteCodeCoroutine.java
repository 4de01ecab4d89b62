package app.benefits;

// Coroutine
public final class ValidateInviteCodeCoroutine extends bc.i_2 implements jc.n_2 {
    public final InvitationViewModel model;

    public ValidateInviteCodeCoroutine(InvitationViewModel invitationViewModel, Zb.d_2 continuation) {
        super(2, continuation);
        this.model = invitationViewModel;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Bd.B_2 coroutineScope = (Bd.B_2) p0;
        ValidateInviteCodeCoroutine coroutine = (ValidateInviteCodeCoroutine) k((Zb.d_2) p1, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ValidateInviteCodeCoroutine(this.model, continuation);
    }

    @Override
    public final Object n(Object p0) {
        V6.g_2.H(p0);

        InvitationViewModel model = this.model;

        Ed.C0_2 stateFlow = model.stateFlow;
        ChannelUiState state = (ChannelUiState) stateFlow.getValue();

        String cachedCode = CreditChannelCache.getCachedCreditChannel(model.store, null, 3);
        // A null or empty cached code both count as not saved.
        boolean codeSaved = !(cachedCode == null || cachedCode.length() == 0);

        // The copy mask 11 selects which fields keep their old values; only the saved flag is
        // replaced here.
        stateFlow.m(null, ChannelUiState.copy(state, null, codeSaved, null, 11));

        return Vb.r_2.a;
    }
}
