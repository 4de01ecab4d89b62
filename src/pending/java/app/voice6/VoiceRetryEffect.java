package app.voice6;

import app.navigation.NavigationController;

import Ed.C0_2;

/**
 * Runs once resume fails: it sets the navigation title to the conversation id, then clears
 * resumeError on the live session state.
 */
public final class VoiceRetryEffect extends bc.i_2 implements jc.n_2 {
    public final VoiceHistoryDetailState state;
    public final NavigationController repository;
    public final String cid;
    public final VoiceHistorySession scope;

    public VoiceRetryEffect(VoiceHistoryDetailState detailState, NavigationController navigation, String string, VoiceHistorySession voiceHistorySession, Zb.d_2 continuation) {
        super(2, continuation);
        this.state = detailState;
        this.repository = navigation;
        this.cid = string;
        this.scope = voiceHistorySession;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((VoiceRetryEffect) this.k((Zb.d_2) object2, (Bd.B_2) object)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object object) {
        return new VoiceRetryEffect(this.state, this.repository, this.cid, this.scope, continuation);
    }

    @Override
    public final Object n(Object object) {
        V6.g_2.H(object);
        // Gated on the state captured at launch, not the live flow, so a later error does not
        // trigger this run.
        if (this.state.resumeError != null) {
            this.repository.setTitle(this.cid);
            C0_2 stateFlow = this.scope.state;
            // Clears the resume error on the session state if it is still set.
            if (((VoiceHistoryDetailState) stateFlow.getValue()).resumeError != null) {
                VoiceHistoryDetailState current = (VoiceHistoryDetailState) stateFlow.getValue();
                // The bitmask tells copy which arguments to keep from current. Only the null
                // placed for resumeError is meant to change, so every other field keeps its value.
                VoiceHistoryDetailState updated = VoiceHistoryDetailState.copy(current, null, false, 0L, false, false, false, null, null, false, null, false, null, false, null, null, null, null, null, null, 4193791);
                // Writes with an expected value of null; the outcome depends on what m does with
                // that argument.
                stateFlow.m(null, updated);
            }
        }
        return Vb.r_2.a;
    }
}
