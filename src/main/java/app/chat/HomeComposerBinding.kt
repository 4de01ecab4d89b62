package app.chat

import app.binding.ComposerCallback

// 首页输入框所需的语音操作、编辑状态及各回调。
data class HomeComposerBinding(
    val voiceOperation: RuntimeOperation?,
    val onConfigurationChange: ComposerCallback,
    val onConsumeEntry: ComposerCallback,
    val onOperationPendingChange: ComposerCallback,
    val onResolveVoiceDefaults: ComposerCallback,
    val editingState: ChatTestPanelState,
    val onInsertSuggestion: ComposerCallback,
)
