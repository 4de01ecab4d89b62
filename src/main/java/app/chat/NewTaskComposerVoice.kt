/*
 * Bundles the realtime voice state a new-task composer reads: the session, its flags and image
 * draft, and optional start, end, mute and send callbacks.
 */
package app.chat

import app.ui.ActionCallback
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceDraft

internal data class NewTaskComposerVoice(val voiceViewModel: RealtimeVoiceSession?, val isRealtimeVoiceAvailable: Boolean, val isRealtimeVoiceActive: Boolean, val realtimeVoiceImageState: VoiceDraft?, val isRealtimeVoiceMuted: Boolean, val isRealtimeVoiceTextSendable: Boolean, val onStartRealtimeVoice: ActionCallback?, val onEndRealtimeVoice: ActionCallback?, val onToggleRealtimeVoiceMute: ActionCallback?, val onSendRealtimeVoiceText: ((String, Any?, Any?) -> Unit)?)
