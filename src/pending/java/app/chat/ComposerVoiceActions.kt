package app.chat

import app.auth2.DefaultValueProvider
import app.session.ValueSupplier

data class ComposerVoiceActions(
    val onStartVoiceInput: (() -> Unit)? = null,
    val onStopVoiceInput: (() -> Unit)? = null,
    val onCancelVoiceInput: (() -> Unit)? = null,
    val onStartHoldToTalk: () -> Unit = DefaultValueProvider(8),
    val onReleaseHoldToTalk: () -> Unit = ValueSupplier(15),
    val onCancelHoldToTalk: () -> Unit = ValueSupplier(15),
    val onHoldHostDetached: (() -> Unit)? = null,
    val onVoicePolishCommandConsumed: (() -> Unit)? = null,
    val onStartRealtimeVoice: (() -> Unit)? = null,
    val onEndRealtimeVoice: (() -> Unit)? = null,
    val onToggleRealtimeVoiceMute: (() -> Unit)? = null
)
