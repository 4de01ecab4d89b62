package app.benefits;

// Coroutine
public final class InvitationSheetViewedCoroutine extends bc.i_2 implements jc.n_2 {
    public final InvitationViewModel model;

    public InvitationSheetViewedCoroutine(InvitationViewModel invitationViewModel, Zb.d_2 continuation) {
        super(2, continuation);
        this.model = invitationViewModel;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Bd.B_2 coroutineScope = (Bd.B_2) p0;
        return ((InvitationSheetViewedCoroutine) k((Zb.d_2) p1, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new InvitationSheetViewedCoroutine(this.model, continuation);
    }

    @Override
    public final Object n(Object p0) {
        V6.g_2.H(p0);

        InvitationViewModel model = this.model;
        Ed.C0_2 stateFlow = model.stateFlow;
        ChannelUiState state = (ChannelUiState) stateFlow.getValue();

        if (!state.visible) return Vb.r_2.a;

        // The loading flag guards against a second event; it is set here and never cleared in this
        // coroutine.
        if (model.loading) {
            return Vb.r_2.a;
        }

        model.loading = true;

        ChannelUiState currentState = (ChannelUiState) stateFlow.getValue();
        // State is read again after the guard, so the event reports the latest saved flag.
        Boolean hasInviteCode = currentState.saved;

        model.trackEvent("invitation_code_sheet_viewed", Wb.H_2.O(
                new Vb.j("has_invitation_code", hasInviteCode)));

        return Vb.r_2.a;
    }
}
