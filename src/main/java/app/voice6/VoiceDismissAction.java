/*
 * Zero-argument callback whose mode picks one of two behaviours, each using the conversation view
 * model when present and falling back to a session coroutine when it is null. Mode 0 starts a
 * session or launches a retry fallback job; every other mode notifies a queue change or launches a
 * start job.
 */
package app.voice6;

import app.chat.ConversationViewModel;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class VoiceDismissAction implements Function0<Object> {
    public final int mode;
    public final ConversationViewModel viewModel;
    public final CoroutineScope scope;
    public final VoiceHistorySession session;

    public VoiceDismissAction(ConversationViewModel conversationViewModel, CoroutineScope coroutineScope, VoiceHistorySession voiceHistorySession, int n) {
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
                if (conversationViewModel == null) {
                    // Launched on the captured scope with an empty context and default start; the
                    // returned job is not kept, so nothing here waits for or cancels it.
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RetryFallbackJob(this.session, null));
                } else {
                    conversationViewModel.startSession();
                }
                return Unit.INSTANCE;
            }
            default: {
                ConversationViewModel conversationViewModel = this.viewModel;
                if (conversationViewModel == null) {
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VoiceStartJob(this.session, null));
                } else {
                    conversationViewModel.notifyQueueChanged(false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
