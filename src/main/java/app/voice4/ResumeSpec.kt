/*
 * Groups, as one immutable value, a voice conversation ID with its context messages, transcript
 * history entries, optional binding and task-model preference, and available task models.
 */
package app.voice4

import app.model.AvailableModel
import app.realtime.RealtimeVoiceContextMessage
import app.realtime.VoiceTaskModelPreference
import app.voice3.VoiceConversationBinding

data class ResumeSpec(
    val voiceConversationID: String,
    val contextMessages: List<RealtimeVoiceContextMessage>,
    val historyEntries: List<RealtimeVoiceTranscriptEntry>,
    val binding: VoiceConversationBinding?,
    val taskModelPreference: VoiceTaskModelPreference?,
    val taskModels: List<AvailableModel>,
)
