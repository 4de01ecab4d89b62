/*
 * Runs the copy-text handler for one timeline turn and logs its start and any failure. The
 * generation passed in is checked against the shared generation counter, so only the newest
 * request reports errors and resets the finished flag, while older requests end silently. The
 * handler receives a CopyTurnTextAction that bundles the coroutine context, lifecycle, a shared
 * boolean flag, the turn and the callbacks.
 */
package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.VmTimelineItem as ChatTypes
import app.cytalio.support.AppHelpers.resetFlag
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class TurnCopyJob(
    private val turn: ChatTypes,
    private val generation: Int,
    private val handlerState: MutableState<suspend (CopyTurnTextAction) -> Unit>,
    private val lifecycle: androidx.lifecycle.Lifecycle,
    private val generationCounter: MutableIntState,
    private val messagesFlow: MutableState<(String) -> Unit>,
    private val onFinished: MutableState<(() -> Unit)?>,
    private val onError: MutableState<(Throwable) -> Unit>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = turn.scope
        // This flag is handed to the action; if it is true when a failure arrives, onError is not
        // called.
        val lifecycleStage = Ref.BooleanRef()
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "vm_turn_copy_start sid=" + state.sessionID + " turn=" + turn.turnID, null)
        try {
            val copySpec = CopyTurnTextAction(scope.coroutineContext, generation, lifecycle, lifecycleStage, turn, generationCounter, messagesFlow, onFinished)
            handlerState.value.invoke(copySpec)
        } catch (cause: java.util.concurrent.CancellationException) {
            throw cause
        } catch (cause: Exception) {
            val cleanMessage = "vm_turn_copy_failed sid=" + state.sessionID + " error_type=" + cause::class.simpleName
            AppLogger.log(LogLevel.INFO, "Alnevio.State", cleanMessage, null)
            if (!lifecycleStage.element && generation == generationCounter.intValue) {
                onError.value.invoke(cause)
            }
        } finally {
            // Only the latest copy request resets the flag.
            if (generation == generationCounter.intValue) {
                resetFlag(onFinished)
            }
        }
    }
}
