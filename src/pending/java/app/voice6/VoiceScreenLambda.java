package app.voice6;

import app.chat.ConversationViewModel;
import app.cytalio.PresentationHandle;

/**
 * Restart body for renderSessionScreen; it captures both mutable states so the replay reads their
 * current values.
 */
public final class VoiceScreenLambda implements jc.n_2 {
    public final VoiceHistorySession session;
    public final ConversationViewModel viewModel;
    public final PresentationHandle presentationHandle;
    public final VoiceHistoryDetailState detailState;
    public final String conversationId;
    public final O0.a0_2 firstState;
    public final O0.a0_2 secondState;
    public final jc.a_2 onAction;
    public final int changed;

    public VoiceScreenLambda(VoiceHistorySession voiceHistorySession, ConversationViewModel conversationViewModel, PresentationHandle presentationHandle, VoiceHistoryDetailState voiceHistoryDetailState, String string, O0.a0_2 mutableState, O0.a0_2 mutableState2, jc.a_2 actionCallback, int n) {
        this.session = voiceHistorySession;
        this.viewModel = conversationViewModel;
        this.presentationHandle = presentationHandle;
        this.detailState = voiceHistoryDetailState;
        this.conversationId = string;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.onAction = actionCallback;
        this.changed = n;
    }

    @Override
    public final Object invoke(Object object, Object integer) {
        O0.p_2 composer = (O0.p_2) object;
        ((Integer) integer).intValue();
        // Recomputes the flags from the captured mask with bit 1 set, forcing the replay to run.
        int n = O0.b_2.K(this.changed | 1);
        VoiceHistoryScreenKt.renderSessionScreen(this.session, this.viewModel, this.presentationHandle, this.detailState, this.conversationId, this.firstState, this.secondState, this.onAction, composer, n);
        return Vb.r_2.a;
    }
}
