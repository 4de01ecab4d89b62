package app.cytalio

import app.cytalio.QbotConversationViewModel.Companion.streamLoop
import app.feedback.RawSseEvent

/** Runs the stream loop for the given index, target and event. */
internal suspend fun QbotConversationViewModel.applyAction(index: Int, target: QbotActionTarget, event: RawSseEvent) {
    // Every argument is passed unchanged, with this view model as the loop's owner.
    streamLoop(this, index, target, event)
}

/** One event of a bot's stream as DraftSyncCollector hands it on: [applyAction] of [viewModel] for [generation]. */
internal class ActionCoroutine(
    private val viewModel: QbotConversationViewModel,
    private val generation: Int,
    private val target: QbotActionTarget,
    private val event: RawSseEvent,
) : suspend () -> Unit {
    override suspend fun invoke() = viewModel.applyAction(generation, target, event)
}
