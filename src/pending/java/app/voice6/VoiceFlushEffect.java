package app.voice6;

import app.chat.ConversationViewModel;

/**
 * Stops the detail live updates on the view model, but only when both the source and the target
 * view models exist.
 */
public final class VoiceFlushEffect extends bc.i_2 implements jc.n_2 {
    public final ConversationViewModel sourceViewModel;
    public final ConversationViewModel viewModel;

    public VoiceFlushEffect(ConversationViewModel viewModel, ConversationViewModel viewModel2, Zb.d_2 continuation) {
        super(2, continuation);
        this.sourceViewModel = viewModel;
        this.viewModel = viewModel2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((VoiceFlushEffect) this.k((Zb.d_2) object2, (Bd.B_2) object)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object object) {
        return new VoiceFlushEffect(this.sourceViewModel, this.viewModel, continuation);
    }

    @Override
    public final Object n(Object object) {
        V6.g_2.H(object);
        // A null source skips the stop even when the target exists.
        if (this.sourceViewModel != null && this.viewModel != null) {
            this.viewModel.stopDetailLive();
        }
        return Vb.r_2.a;
    }
}
