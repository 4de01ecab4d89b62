/*
 * Runs one approval choice from a task-attention broadcast as a suspend function object. It builds
 * a command from the session, request, generation and sequence fields and performs it through the
 * app component. The result goes to the live-activity controller for logging, and a
 * ReconcileRequired result also starts a token reconcile. The finally block runs on every path,
 * including thrown errors, so the action key and the broadcast are always released.
 */
package app.liveactivity

import android.content.BroadcastReceiver
import app.auth3.ApprovalChoice
import app.auth3.ReconcileRequired
import app.auth3.TaskAttentionCommand
import app.bot.BotUtils
import app.startup2.AppComponent
import com.alnevio.mobile.features.notification.liveactivity.TaskAttentionActionReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AttentionActionJob(
    private val sessionId: String,
    private val requestId: String,
    private val action: ApprovalChoice,
    private val generationId: String,
    private val sequence: Long,
    private val entryPoint: LiveActivityEntryPoint,
    private val actionKey: String,
    private val pendingResult: BroadcastReceiver.PendingResult,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val component = entryPoint as AppComponent
            val command = TaskAttentionCommand(
                sessionId = sessionId,
                requestId = requestId,
                action = action,
                generationId = generationId,
                sequence = sequence,
            )
            val result = BotUtils.performAction(
                component.authSessionManager(),
                component.performTaskAttentionAction.get(),
                command,
            )
            val controller = component.vendorTransportClient.get() as LiveActivityController
            // Logging is launched on the controller's own scope, so this job does not wait for it
            // to finish.
            controller.scope.launch { LiveActivityController.logActionResult(controller, action, result) }
            if (result is ReconcileRequired) {
                // 对账出错不向外抛出，finally 中照常结束广播
                runCatching {
                    val tokenManager = component.authSessionRepository.get() as LiveActivityTokenManager
                    // A true return skips the reconcile under the attention_action_reconcile
                    // label.
                    if (!tokenManager.skipIfNoVendorChannel(operation = "attention_action_reconcile")) {
                        tokenManager.reconcile(null)
                    }
                }
            }
        } finally {
            TaskAttentionActionReceiver.activeActions.remove(actionKey)
            // Finishing the PendingResult releases the broadcast that was held open for this
            // asynchronous work.
            pendingResult.finish()
        }
    }
}
