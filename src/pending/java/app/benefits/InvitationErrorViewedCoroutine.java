package app.benefits;

// Coroutine
public final class InvitationErrorViewedCoroutine extends bc.i_2 implements jc.n_2 {
    public final InvitationViewModel model;

    public InvitationErrorViewedCoroutine(InvitationViewModel invitationViewModel, Zb.d_2 continuation) {
        super(2, continuation);
        this.model = invitationViewModel;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Bd.B_2 coroutineScope = (Bd.B_2) p0;
        ((InvitationErrorViewedCoroutine) k((Zb.d_2) p1, coroutineScope)).n(Vb.r_2.a);
        return Vb.r_2.a;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new InvitationErrorViewedCoroutine(this.model, continuation);
    }

    @Override
    public final Object n(Object p0) {
        V6.g_2.H(p0);

        InvitationViewModel model = this.model;
        Ed.C0_2 stateFlow = model.stateFlow;
        ChannelUiState state = (ChannelUiState) stateFlow.getValue();
        InviteCodeState validation = state.validation;

        // Equal versions mean this input's error was already reported, so nothing is sent again.
        if (!((ChannelUiState) stateFlow.getValue()).visible || model.submitVersion == model.inputVersion) {
            return Vb.r_2.a;
        }

        String errorReason;
        // Only INVALID and ERROR produce an event; any other state returns without updating the
        // version.
        switch (validation) {
            case INVALID:
                errorReason = "invalid_code";
                break;
            case ERROR:
                errorReason = "validation_unavailable";
                break;
            default:
                return Vb.r_2.a;
        }

        // The version is recorded before tracking, so the same input is never reported twice.
        model.submitVersion = model.inputVersion;
        model.trackEvent(
                "invitation_code_error_viewed",
                Wb.H_2.O(new Vb.j("reason", errorReason))
        );
        return Vb.r_2.a;
    }
}
