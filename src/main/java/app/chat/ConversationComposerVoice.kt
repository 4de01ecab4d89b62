/*
 * Snapshot of the composer's realtime voice state and its optional handlers; a null handler lets a
 * caller leave that action out, and data-class equality compares every field, lambdas included.
 */
package app.chat

import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceDraft

data class ConversationComposerVoice(
    val voiceViewModel: RealtimeVoiceSession?,
    val isRealtimeVoiceAvailable: Boolean,
    val isRealtimeVoiceActive: Boolean,
    val realtimeVoiceImageState: VoiceDraft?,
    val isRealtimeVoiceMuted: Boolean,
    val isRealtimeVoiceTextSendable: Boolean,
    val onSendRealtimeVoiceText: ((Any?, Any?, Any?) -> Any?)?,
    val onStartRealtimeVoice: (() -> Unit)?,
    val onEndRealtimeVoice: (() -> Unit)?,
    val onToggleRealtimeVoiceMute: (() -> Unit)?,
)
