@file:JvmName("VoiceHeaderOptions")

package app.voice6

import androidx.compose.runtime.Composer
import app.header.VoiceHeaderBar
import app.voice.ScopeLabel
import app.voice3.ActiveKeyGate
import app.voice4.VoiceHeaderScope

/**
 * The voice history detail's header bar in the call form the restart lambda
 * [VoiceOptionsLambda] (kinds 0 and 1) replays, in the header types: the scope as [VoiceHeaderScope],
 * [keyGate] where the built bar takes its host's header config (the bar then keeps its own menu state, as the
 * Java-call-form renderVoiceComposer passed none), [isVoiceMode] beside [canEdit] (the bar draws no more for it).
 * The Java call form of renderVoiceComposer draws its header through it.
 */
fun renderHeaderOptions(
    title: String,
    scope: VoiceHeaderScope?,
    voiceConversationID: String,
    onBack: () -> Unit,
    keyGate: ActiveKeyGate?,
    onMenuAction: ((String) -> Unit)?,
    showVoiceSettings: Boolean,
    isArchived: Boolean,
    canEdit: Boolean,
    hasBinding: Boolean,
    onRetry: () -> Unit,
    onEndVoice: (() -> Unit)?,
    isVoiceMode: Boolean,
    composer: Composer,
    changed: Int,
    changedHigh: Int,
    defaults: Int,
) = app.navigation.restartGroup(
    composer, 0x3e0c51a7, changed,
    VoiceOptionsLambda(title, scope, voiceConversationID, onBack, keyGate, onMenuAction, showVoiceSettings, isArchived,
        canEdit, hasBinding, onRetry, onEndVoice, isVoiceMode, changed, changedHigh, defaults, 0),
) {
    VoiceHeaderBar(
        title, scope?.let { ScopeLabel(it.glyph, it.title) }, voiceConversationID, onBack, null, onMenuAction,
        showVoiceSettings, isArchived, canEdit, hasBinding, onRetry, onEndVoice,
    )
}
