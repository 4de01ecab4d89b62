package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.diagnostics.LocalizedStrings
import app.voice4.VoiceDraft

// ---- The conversation screen's composer host ----
// Its host state is the ChatScreenKt.rememberChatState (the written
// rememberConversationComposerHostState that stood in for it is gone).

/**
 * The conversation screen's composer through the chain: [hostState] and [input] go to
 * ConversationComposer (its restart frame ComposableCall), whose send runs ComposerSendAction2 over the host (an
 * attachment still being prepared blocks it; otherwise the error flag clears and [onSend] runs), and a hold-to-talk
 * recording of the host's session draws HoldToTalkOverlay. [content] is drawn below the field (a new task's
 * ComposerHostContent); without it, an open session of [session] gets its model and permission-mode controls there
 * ([ComposerOptions]).
 */
@Composable
internal fun ConversationComposerHost(
    hostState: ConversationComposerHostState,
    input: ConversationComposerInput,
    onTextChange: (String) -> Unit,
    onSend: () -> Unit,
    modifier: Modifier = Modifier,
    content: androidx.compose.runtime.internal.ComposableLambda? = null,
    session: SessionController? = null,
) {
    val voiceDraft = remember { VoiceDraft() }
    val sendError = remember { mutableStateOf<Any?>(false) }
    val send = ComposerSendAction2(false, false, input, hostState, null, voiceDraft, input.messageText, null, onSend, { null }, sendError)
    val actions = ConversationComposerActions(
        onTextChange = onTextChange,
        onSend = send,
        onInputBottomDistanceFromHostBottomChanged = {},
        onHeightChanged = {},
        onTextPreviewExpandedChange = {},
    )
    ConversationComposer(hostState, input, actions, modifier, null, false, null, 0f, null, null, null, null, content, currentComposer, 0, 0)
    if (content == null && session != null) ComposerOptions(hostState, session)
    // A hold-to-talk recording in progress draws its overlay (the bloom over the host's audio features) below the field.
    if (hostState.holdToTalkSession.isActive()) {
        HoldToTalkOverlay(
            hostState.holdToTalkSession, 0f, hostState.onCancelHoldToTalk, Modifier.fillMaxWidth(),
            hostState.bloomAudio ?: AudioFeatures(0f, 0f),
        )
    }
}

/**
 * An open session's model chip and permission-mode chip (ModelChip), each opening its page of the host's plus sheet
 * (onOpenModelSheet, onOpenPermissionModeSheet), and the plus sheet while the host has one open: a model or mode row
 * hands its pick to the host (onSelectModel, onSelectPermissionMode) and closes the sheet. As the plus
 * sheet (renderArticle) reads them, the models are the host's, the permission modes and the selected one [session]'s.
 * Guess: the rows take picks while the host's options take selections (areOptionSelectionsEnabled; the host's
 * isModelSelectionEnabled is read from the session's queue).
 */
@Composable
private fun ComposerOptions(hostState: ConversationComposerHostState, session: SessionController) {
    val enabled = hostState.areOptionSelectionsEnabled
    val mode = session.selectedPermissionModeId().orEmpty()
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        ModelChip(Modifier.testTag("composer.model"), hostState.selectedModel?.let(ByteImageComposable::modelLabel) ?: LocalizedStrings.text(R.string.composer_choose_model), hostState.onOpenModelSheet, enabled)
        if (mode.isNotEmpty()) ModelChip(Modifier.testTag("composer.modeRow"), ByteImageComposable.modeLabel(mode), hostState.onOpenPermissionModeSheet, enabled)
    }
    val close = hostState.closePlusSheet
    renderPlusSheet(
        hostState.plusSheetDestination.let { it != null && it != PlusSheetDestination.Actions }, hostState.renderedPlusSheetDestination,
        ComposerPlusSheetActions(close, hostState.onPickCamera, hostState.onPickPhoto, hostState.onOpenFilesSheet, hostState.onOpenPlusActionsSheet, hostState.onOpenModeFromPlusActionsSheet),
        hostState.plusSheetParentDestination,
        ComposerPlusModelOptions(hostState.availableModels, hostState.selectedModel, enabled, { hostState.onSelectModel(it); close() }, null),
        enabled,
        ComposerPlusModeOptions(
            session.permissionModes(), mode, { hostState.onSelectPermissionMode(it); close() }, hostState.availableIdeSessionModes.map { it.value },
            hostState.selectedIdeSessionMode, hostState.isIdeSpecEnabled, hostState.isIdeSpecToggleAvailable, hostState.onSelectIdeSessionMode,
            hostState.onSetIdeSpecModeEnabled, hostState.isIdeComposer && hostState.showModeLoadingSkeleton, hostState.supportsPlanMode,
            hostState.planMode, hostState.onSetPlanModeEnabled,
        ),
        hostState.supportsFileAttachments, hostState.isCloudSandboxEnvironment, null, null, false, Modifier, currentComposer, 0, 0, 0,
    )
}
