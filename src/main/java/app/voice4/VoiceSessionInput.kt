package app.voice4

import app.chat.RecordingStateMachine
import app.chat.VoiceInputState

/**
 * 語音輸入的狀態、音量與各控制回呼的封裝。
 */
data class VoiceSessionInput(
    val state: VoiceInputState,
    val level: Float,
    val start: () -> Unit,
    val stop: () -> Unit,
    val cancel: () -> Unit,
    val release: (Float) -> Unit,
    val selection: (String) -> Unit,
    val holdToTalkSession: RecordingStateMachine,
    val startHold: () -> Unit,
    val releaseHold: () -> Unit,
)
