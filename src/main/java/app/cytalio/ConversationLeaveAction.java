package app.cytalio;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.collections.SetsKt;
import androidx.compose.runtime.DisposableEffectResult;

/**
 * Composition dispose hook; mode 0 marks the first load done, other modes tear down conversation
 * state on leave.
 */
public final class ConversationLeaveAction implements DisposableEffectResult {
    public final int mode;
    public final QbotConversationViewModel conversation;

    public ConversationLeaveAction(QbotConversationViewModel viewModel, int i) {
        this.mode = i;
        this.conversation = viewModel;
    }

    @Override
    public final void dispose() {
        switch (this.mode) {
            case 0:
                QbotConversationViewModel qbotConversationViewModel = this.conversation;
                if (!qbotConversationViewModel.initialLoad) {
                    qbotConversationViewModel.initialLoad = true;
                }
                return;
            default:
                QbotConversationViewModel qbotConversationViewModel2 = this.conversation;
                // Forces a state restore next time, and visible ids are cleared on every leave.
                qbotConversationViewModel2.needsStateRestore = true;
                qbotConversationViewModel2.visibleItemIds = SetsKt.emptySet();
                qbotConversationViewModel2.setResumed(false);
                LifecycleFlag lifecycleFlag = qbotConversationViewModel2.connectionLifecycle;
                // The lifecycle flag is read and cleared in one step; it is always false
                // afterwards.
                boolean backgrounded = lifecycleFlag.raised;
                lifecycleFlag.raised = false;
                // A raised flag means the leave came from going to the background, so the loader
                // and submissions are kept for return; otherwise both are reset.
                if (!backgrounded) {
                    ItemLoader itemLoader = qbotConversationViewModel2.itemLoader;
                    itemLoader.reset();
                    itemLoader.target = null;
                    qbotConversationViewModel2.submissionController.reset();
                }
                AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.State", "qbot_conversation event=leave", null);
                return;
        }
    }
}
