package app.voice6

import app.model.AvailableModel
import app.voice3.VoiceConversationBinding

/**
 * What a voice history resume hands to the new voice session: the conversation, the context the
 * model is primed with, the binding, the transcript rows shown again, and the scheduler models with
 * the model choice still pending.
 */
data class BodyLambda(
    val conversationId: String,
    val contextMessages: List<*>,
    val binding: VoiceConversationBinding?,
    val historyEntries: List<*>,
    val availableModels: List<AvailableModel>,
    val pendingSchedulerModelID: String?,
)
