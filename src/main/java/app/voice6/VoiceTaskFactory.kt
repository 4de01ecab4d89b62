/*
 * Builds the realtime voice session for a coroutine scope from a prepared resume context, launched
 * as a new task. The kind value picks the variant. Kind 0 resumes with no model preference or task
 * models and attaches the presentation's caption ledger. Any other kind takes the preference and
 * models from the active conversation and passes the context's models and pending scheduler model.
 */
package app.voice6

import app.update.UpdateDialogs
import app.realtime.RealtimeVoiceContextMessage
import app.voice4.RealtimeVoiceSession
import app.voice4.RealtimeVoiceTranscriptEntry
import app.voice4.ResumeSpec
import app.voice4.TaskLaunchMode
import app.voice4.VoiceCatalogService
import kotlinx.coroutines.CoroutineScope

internal class VoiceTaskFactory(
    private val session: VoiceCatalogService,
    private val context: BodyLambda,
    private val voiceState: VoiceResumeHandler,
    private val kind: Int,
) : (CoroutineScope) -> RealtimeVoiceSession {
    override fun invoke(voiceScope: CoroutineScope): RealtimeVoiceSession =
        when (kind) {
            0 -> UpdateDialogs.startVoiceTask(
                id = session,
                launchMode = TaskLaunchMode.NEW_TASK,
                taskScope = voiceScope,
                resume = ResumeSpec(
                    voiceConversationID = context.conversationId,
                    contextMessages = context.contextMessages.filterIsInstance<RealtimeVoiceContextMessage>(),
                    historyEntries = context.historyEntries.filterIsInstance<RealtimeVoiceTranscriptEntry>(),
                    binding = context.binding,
                    taskModelPreference = null,
                    taskModels = emptyList(),
                ),
            ).also { it.captionLedger = voiceState.presentation.images }
            else -> UpdateDialogs.startVoiceTask(
                id = session,
                launchMode = TaskLaunchMode.NEW_TASK,
                taskScope = voiceScope,
                resume = ResumeSpec(
                    voiceConversationID = context.conversationId,
                    contextMessages = context.contextMessages.filterIsInstance<RealtimeVoiceContextMessage>(),
                    historyEntries = context.historyEntries.filterIsInstance<RealtimeVoiceTranscriptEntry>(),
                    binding = context.binding,
                    taskModelPreference = voiceState.conversation?.activeSession?.voiceTaskModelPreference,
                    taskModels = voiceState.conversation?.activeSession?.availableModels.orEmpty().ifEmpty { context.availableModels },
                ),
                models = context.availableModels,
                selectedModelId = context.pendingSchedulerModelID,
            )
        }
}
