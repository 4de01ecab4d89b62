// Kinds 1 and 8-11 of SettingAction (app/cytalio/SettingAction.kt), over AvatarUiState and fields of ConversationThread and
// ComposerDraft that no file declares; moved here line for line, out of the build (bots).
package app.cytalio

import app.model.ConversationThread
import app.chat.ComposerDraft

class SettingActionRest(@JvmField val kind: Int, @JvmField val value: Boolean) {
    fun invoke(o: Any?): Any? {
        when (kind) {
            1 -> {
                val state = o as AvatarUiState
                // Default message resource, replaced only when value is true and a pending
                // resource exists.
                var messageRes = 2131887536
                if (value) {
                    val pending = state.pendingMessageRes
                    if (pending != null) {
                        messageRes = pending
                    }
                }
                // Saving always ends here; only the message resource depends on value.
                return state.copy(isSaving = false, messageRes = messageRes, showMessage = true)
            }
            8 -> {
                val thread = o as ConversationThread
                return thread.copy(isExpanded = value)
            }
            9 -> {
                val draft = o as ComposerDraft
                return draft.copy(enginePickerExpanded = value)
            }
            10 -> {
                val draft = o as ComposerDraft
                return draft.copy(enginePickerExpanded = value)
            }
            11 -> {
                val thread = o as ConversationThread
                return thread.copy(isSelected = value)
            }
        }
        return Unit
    }
}
