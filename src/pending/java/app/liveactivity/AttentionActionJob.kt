package app.liveactivity

import android.content.BroadcastReceiver
import app.auth3.AttentionRequest
import app.auth3.ReconcileRequired
import app.auth3.TaskAttentionCommand
import app.bot.BotUtils
import app.startup2.AppComponent
import com.alnevio.mobile.features.notification.liveactivity.TaskAttentionActionReceiver
import kotlinx.coroutines.launch

internal class AttentionActionJob(
    private val taskId: String,
    private val actionType: String,
    private val request: AttentionRequest,
    private val originPackage: String,
    private val timestampMillis: Long,
    private val container: AttentionActionDependencies,
    private val actionKey: String,
    private val pendingResult: BroadcastReceiver.PendingResult,
) {
    /**
     * Runs one attention action from a broadcast; the pending result must be finished on every
     * path.
     */
    suspend operator fun invoke() {
        try {
            val component = container as AppComponent
            val command = TaskAttentionCommand(
                taskId = taskId,
                actionType = actionType,
                request = request,
                originPackage = originPackage,
                timestampMillis = timestampMillis,
            )
            val result = BotUtils.performAction(
                component.authSessionManager(),
                component.performTaskAttentionAction.get(),
                command,
            )
            // The refresh is launched on the controller's own scope, so the broadcast does not
            // wait for it.
            val controller = component.vendorTransportClient.get() as LiveActivityController
            controller.scope.launch { controller.refreshOrPreviewTask(request, result) }
            // Only a ReconcileRequired result triggers a token reconcile.
            if (result is ReconcileRequired) {
                // 对账出错不向外抛出，finally 中照常结束广播
                runCatching {
                    val tokenManager = component.authSessionRepository.get() as LiveActivityTokenManager
                    // The reconcile is skipped when no vendor channel is available for the same
                    // reason string.
                    if (!tokenManager.skipIfNoVendorChannel(reason = "attention_action_reconcile")) {
                        tokenManager.reconcileWithKey(reason = "attention_action_reconcile")
                    }
                }
            }
        } finally {
            // The key is removed before finish so a repeated action can be accepted again, even
            // after an exception.
            TaskAttentionActionReceiver.pendingActions.remove(actionKey)
            pendingResult.finish()
        }
    }
}
