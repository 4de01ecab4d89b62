package app.chat

/** 当前输入框需要的语音输入完整状态。 */
internal data class ComposerVoiceInputController(
    val state: VoiceInputState,
    val level: Float,
    val start: () -> Boolean,
    val stop: () -> Unit,
    val cancel: () -> Unit,
    val requestPermissionOnly: () -> Unit,
    val bloomAudio: AudioFeatures?
)
