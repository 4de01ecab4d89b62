package app.voice6;

import app.chat.ConversationViewModel;

/**
 * Without a view model the session's own job is launched; with one the view model handles the
 * action directly.
 */
public final class VoiceDismissAction implements jc.a_2 {
    public final int mode;
    public final ConversationViewModel viewModel;
    public final Bd.B_2 scope;
    public final VoiceHistorySession session;

    public VoiceDismissAction(ConversationViewModel conversationViewModel, Bd.B_2 coroutineScope, VoiceHistorySession voiceHistorySession, int n) {
        this.mode = n;
        this.viewModel = conversationViewModel;
        this.scope = coroutineScope;
        this.session = voiceHistorySession;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                ConversationViewModel conversationViewModel = this.viewModel;
                // Mode 0: the fallback job runs only when no view model exists, so the two paths
                // never both run.
                if (conversationViewModel == null) {
                    Bd.F_2.A(this.scope, null, null, new RetryFallbackJob(this.session, null), 3);
                } else {
                    conversationViewModel.startSession();
                }
                return Vb.r_2.a;
            }
            default: {
                ConversationViewModel conversationViewModel = this.viewModel;
                if (conversationViewModel == null) {
                    Bd.F_2.A(this.scope, null, null, new VoiceStartJob(this.session, null), 3);
                } else {
                    // Passes false to the view model's queue-changed notice; the start job is used
                    // only when no view model exists.
                    conversationViewModel.notifyQueueChanged(false);
                }
                return Vb.r_2.a;
            }
        }
    }
}
