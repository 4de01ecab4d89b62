package app.voicestate

import app.voice4.LifecycleState
import app.voice4.RealtimeVoiceConversationState

/**
 * Whether a typed turn may go out in [state]: the session is connected (not connecting,
 * reconnecting, failed or ended) and no interruption of the reply is under way.
 */
fun canSendTypedText(state: RealtimeVoiceConversationState): Boolean =
    state.lifecycle == LifecycleState.Connected && !state.isInterrupting
