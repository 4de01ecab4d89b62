package app.voice6;

import app.navigation.NavigationController;

/**
 * Sets the title to the conversation id when the captured state has a continuation error;
 * otherwise it does nothing.
 */
public final class VoiceFetchEffect extends bc.i_2 implements jc.n_2 {
    public final VoiceHistoryDetailState state;
    public final NavigationController navigation;
    public final String cid;

    public VoiceFetchEffect(VoiceHistoryDetailState voiceHistoryDetailState, NavigationController navigationController, String string, Zb.d_2 continuation) {
        super(2, continuation);
        this.state = voiceHistoryDetailState;
        this.navigation = navigationController;
        this.cid = string;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((VoiceFetchEffect) this.k((Zb.d_2) object2, (Bd.B_2) object)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object object) {
        return new VoiceFetchEffect(this.state, this.navigation, this.cid, continuation);
    }

    @Override
    public final Object n(Object object) {
        V6.g_2.H(object);
        // Reads the state captured at launch only, so a change during the run is not seen.
        if (this.state.continuationError != null) {
            this.navigation.setTitle(this.cid);
        }
        return Vb.r_2.a;
    }
}
