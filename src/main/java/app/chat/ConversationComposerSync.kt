/*
 * Keeps the composer's session scope and selected attachment in step with the current draft,
 * device and attachment state. sync works in two stages. First, if no attachment is selected and
 * the attachment is ready or a remote device is known with draft content, the current scope is
 * mapped to a follow-up scope and handed to updateScope. Otherwise a chip is chosen and its scope,
 * title, id and guide flag go to applySelection, but only if one of them differs from the current
 * state. The chip is the selected attachment, or else the first pending one for certain scopes.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.chat.ComposerDraft
import app.settings.UiState
import app.model.DeviceScope
import app.model.ScopeNone
import app.model.ScopeStateFallback
import app.model.ScopeStateOverride
import app.model.ScopeStatePaused
import app.model.ScopeStatePending
import app.model.ScopeStatePreparing
import app.model.ScopeStateReadOnly
import app.model.ScopeStateWaiting
import app.model.SessionScope
import com.alnevio.mobile.domain.entities.RemoteDeviceDirectory

class ConversationComposerSync(
    val attachmentOptions: ArrayList<String>,
    val selectedAttachment: ComposerSessionController?,
    val composerController: ChatViewModel,
    val allowRejection: Boolean,
    val pendingAttachments: List<ComposerSessionController>,
    val remoteDeviceSource: RemoteDeviceSource?,
    val isSendingState: MutableState<Boolean>,
    val draftStateFlow: MutableState<ComposerDraft>,
    val attachmentScopeState: MutableState<SessionScope>,
    val isAttachmentReady: MutableState<Boolean>,
    val remoteDeviceState: MutableState<RemoteDeviceDirectory?>,
    val fileNameState: MutableState<String?>,
    val captionState: MutableState<String?>,
    val isOpaqueState: MutableState<Boolean>
) {
    fun sync() {
        val emptyStateHolder = EmptyStateHolder
        // Nothing is changed while a send is in progress.
        if (!isSendingState.value) {
            // The draft counts as having content if it has non-null content, there are attachment
            // options, or the draft itself is a UiState.
            val hasDraftContent = draftStateFlow.value.content() != null ||
                !attachmentOptions.isEmpty() ||
                (draftStateFlow.value as Any) is UiState
            val currentScope = attachmentScopeState.value

            // For example, with no selection and a ready attachment, a current ScopeStateWaiting
            // resolves to ScopeStateReadOnly. Any scope outside the four listed types gives null
            // and falls through to chip selection.
            val resolvedScope: SessionScope? =
                if ((isAttachmentReady.value || (remoteDeviceState.value != null && hasDraftContent)) &&
                    selectedAttachment == null
                ) {
                    when (currentScope) {
                        is DeviceScope ->
                            ScopeNone
                        is ScopeStateWaiting ->
                            ScopeStateReadOnly
                        is ScopeStatePending ->
                            ScopeStatePaused
                        is ScopeStatePreparing ->
                            ScopeStateFallback
                        else -> null
                    }
                } else {
                    null
                }

            val controller = composerController
            // A resolved scope ends the call, so the chip stage never runs in the same sync.
            if (resolvedScope != null) {
                // When rejection is allowed, ScopeStateReadOnly is replaced by ScopeStateOverride;
                // every other resolved scope passes through unchanged.
                controller.updateScope(
                    if (resolvedScope == ScopeStateReadOnly && allowRejection)
                        ScopeStateOverride
                    else
                        resolvedScope
                )
                return
            }

            // Without a selection the first pending attachment is only taken for these scopes.
            val needsPendingResolution =
                attachmentScopeState.value == ScopeStateFallback ||
                    attachmentScopeState.value == ScopeStatePaused ||
                    (attachmentScopeState.value == ScopeStateReadOnly && !allowRejection)

            var chip = selectedAttachment
            if (chip == null) {
                // An empty pending list gives null here, so the method returns without any change.
                val firstPending = pendingAttachments.firstOrNull() as ComposerSessionController?
                chip = if (needsPendingResolution) firstPending else null
                if (chip == null) return
            }

            val isGuide = chip.isGuide
            val title = chip.title
            val id = chip.id
            // When a remote device source is present it decides the scope, and the chip's own
            // device id and directory are not used.
            val newScope: SessionScope = if (remoteDeviceSource != null) {
                AttachmentStateAccess.toTabState(remoteDeviceSource, chip)
            } else {
                DeviceScope(chip.deviceId, chip.directory)
            }

            // A change of scope or of file id alone is enough to trigger applySelection.
            val scopeChanged = attachmentScopeState.value != newScope ||
                fileNameState.value != id
            val text = captionState.value
            // The caption is trimmed before it is compared with the title, so surrounding
            // whitespace is not treated as a change. A null caption differs from any non-null
            // title.
            val trimmedText = text?.let { it.trim().toString() }
            val draftChanged = trimmedText != title ||
                isOpaqueState.value != isGuide

            // When scope, id, caption and guide flag all match, the controller is left untouched.
            if (!scopeChanged && !draftChanged) return
            controller.applySelection(newScope, title, id, isGuide)
        }
    }
}
