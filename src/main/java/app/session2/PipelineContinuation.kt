package app.session2

import app.model.AuthSession
import app.cache3.QbotHelpers
import app.chat.ChatViewModel
import app.model.SessionScope
import app.cytalio.QbotImagePreviewViewModel
import app.chat.ui.ArtifactViewerItem
import java.util.concurrent.CancellationException

// === Synthesized continuation helper classes ===

class PipelineContinuation(
    val stage: Int,
    val gov: Int,
    val target: Any?,
    val env: Any?,
) : suspend () -> Any? {
    // The shape SummaryRefreshAction builds it in (its completion is the caller's own).
    constructor(target: Any?, gov: Int, env: Any?, completion: kotlin.coroutines.Continuation<*>?, stage: Int) :
        this(stage, gov, target, env)

    override suspend fun invoke(): Any? = run()

    /**
     * Dispatches on stage; gov and the casts of target and env mean something different in each
     * branch, so a wrong stage fails with ClassCastException.
     */
    suspend fun run(): Any {
        when (stage) {
            // The qbot conversation's unread summary (SummaryRefreshAction): the bot's summary
            // goes to its read reporter while gov, the reporter's generation, is still current. (The
            // stage 5, over a list-state transform no file declares, stays in the uncalled piece.)
            5 -> {
                val controller = env as app.cytalio.QbotController
                val summary = (target as app.cytalio.QbotRepository).getUnreadSummary()
                if (gov == controller.generation) controller.unreadSummaryState.value = summary
                return summary
            }
            1 -> {
                // Requests a page of 100 environments, with gov passed as the first argument.
                val result = (target as EnvironmentRepository).fetchEnvironments(gov, 100, (env as String))
                return result
            }
            2 -> {
                val vm = target as QbotImagePreviewViewModel
                vm.awaitOwner(gov)
                val it = env as String?
                if (it == null) {
                    throw CancellationException("QBot image scope unavailable")
                }
                return Unit
            }
            3 -> {
                val vm = target as QbotImagePreviewViewModel
                vm.awaitOwner(gov)
                val owner = vm.imageLoader
                // When byFileId is set, env is never read or cast.
                if (vm.byFileId) {
                    val result = owner.resolveArtifact()
                    return result
                }
                val itemId = (env as ArtifactViewerItem).id
                val result = owner.loadArtifact(itemId)
                return result
            }
            // Stage 0 (the qbot environments fetch) is built only by app/session2's result-wrapping continuation, which
            // no file constructs;
            // it is in PipelineContinuation.uncalled.kt with the other unbuilt stages.
            // The chat view model's session scope step (ListRefreshTask builds stage 7).
            else -> {
                // Every stage above 6, and any negative stage, lands here.
                val chatViewModel = target as ChatViewModel
                val sessionScope = env as SessionScope
                chatViewModel.applySessionScope(
                    sessionScope, gov)
                return Unit
            }
        }
    }
}
