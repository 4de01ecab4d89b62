/*
 * Bundles the composer's voice callbacks into one value. Entries that are null may be absent,
 * while the three hold-to-talk callbacks always have a default.
 */
package app.chat

import app.session.ValueSupplier

data class ComposerVoiceActions(
    val onStartVoiceInput: (() -> Unit)? = null,
    val onStopVoiceInput: (() -> Unit)? = null,
    val onCancelVoiceInput: (() -> Unit)? = null,
    val onStartHoldToTalk: () -> Boolean = { false },
    val onReleaseHoldToTalk: () -> Unit = ValueSupplier(15) as () -> Unit,
    val onCancelHoldToTalk: () -> Unit = ValueSupplier(15) as () -> Unit,
    val onHoldHostDetached: (() -> Unit)? = null,
    val onVoicePolishCommandConsumed: (() -> Unit)? = null,
    val onStartRealtimeVoice: (() -> Unit)? = null,
    val onEndRealtimeVoice: (() -> Unit)? = null,
    val onToggleRealtimeVoiceMute: (() -> Unit)? = null
)
