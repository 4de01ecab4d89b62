// Kind 7 of the StateCallbackAdapter bag (app/chat/StateCallbackAdapter.kt): no file constructs the adapter, and the
// thread field it sets is on no thread model; moved here line for line, out of the build.
package app.chat
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.events.userInputOf
import app.model.Approval
import app.model.AskUserPrompt
import app.model.AvailableModelsUpdate
import app.model.AwaitingResponse
import app.model.CloudSandboxBootProgress
import app.model.LaunchKind as CloudSandboxBootStage
import app.model.ComposerOperation
import app.model.ComposerQueueCapability
import app.model.ComposerQueueResponse
import app.model.ComposerQueueSnapshot
import app.model.ComposerQueueSync
import app.model.ConversationMetadataUpdate
import app.model.ConversationThread
import app.chat.TurnWaitingPresentation as ConversationWaitingPresentation
import app.model.MessageRole
import app.model.StepStatus
import app.model.Turn
import app.model.VmHistoryTurn
import app.model.VmTimelineItem
import app.model.VmTurnProjection
import app.model.requestId
import app.model.isOptimisticUserMessage
import app.model.isPlaceholderMessage
import app.model.TaskStore
import app.session3.ComposerQueueState
import app.session3.PendingEditMessage as PendingQueueEntry
import app.session3.Preview
import app.audio.AudioPipeline as StateMachine
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

class StateCallbackAdapterUncalled(val kind: Int, val receiver: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            7 -> {
                val flag = p1 as Boolean?
                val controller = receiver as SessionController
                val thread = controller.currentThread()
                if (thread != null) {
                    val updated = thread.copy(isRemoteActive = flag)
                    // The thread is only updated when the flag actually changes it, which avoids
                    // needless updates.
                    if (updated != thread) {
                        controller.updateThread(updated)
                    }
                }
                Unit
            }
            else -> throw IllegalArgumentException("StateCallbackAdapter kind $kind")
        }
    }
}
