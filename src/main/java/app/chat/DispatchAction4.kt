/*
 * DispatchAction4 is a zero-argument function object that runs one of many small UI actions,
 * chosen by the integer code in collectionUtils. The two untyped fields, receiver and
 * sizingAction, are cast to whatever types the chosen branch expects, so a caller must pair each
 * code with matching arguments or the cast throws ClassCastException. Some branches return a
 * Boolean or a nullable label that the caller can use, while the rest return the result of their
 * final call. Any code without its own branch falls through to the animation threshold check at
 * the end.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.account.AccountApi
import app.automation.AutomationSessionRepository
import app.chat.ui.EditorActions
import app.chat.ui.EditorAttachment
import app.chat.ui.LoadState
import app.chat.ui.SelectionActions
import app.diagnostics.AppLogger
import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext
import app.session3.VoiceInputSession
import app.voice4.FirstUseGuideStore
import network.protocol.Preconditions
import androidx.compose.ui.focus.FocusManager
import androidx.compose.foundation.lazy.LazyListState

/**
 * Zero-argument action; [collectionUtils] selects which behaviour runs on
 * [receiver] and [sizingAction].
 */
class DispatchAction4(
    private val receiver: Any?,
    private val collectionUtils: Int,
    private val sizingAction: Any?,
) : () -> Any? {
    /**
     * The when is an expression, so each branch's last expression becomes the result; branches 7,
     * 17 and 18 end in an explicit Unit so an if or nullable call does not leak its value.
     */
    override fun invoke(): Any? = when (collectionUtils) {
        13 -> {
            val model = receiver as LazyListState
            val session = sizingAction as () -> Unit
            // Jumps to the first item at zero offset before running the follow-up callback.
            model.requestScrollToItem(0, 0)
            session.invoke()
        }
        4 -> {
            val presentation = receiver as LegacyDeviceUpgradePresentation
            val onUserAction = sizingAction as () -> Unit
            // The device count is logged before the user action runs, so the log entry exists even
            // if the action navigates away.
            AppLogger.instance.infoState(
                "legacy_device_upgrade_drawer action=acknowledge device_count=" + presentation.deviceCount,
            )
            onUserAction.invoke()
        }

        25 -> {
            val actions = receiver as ProjectTaskListActions
            val state = sizingAction as ProjectSectionState
            // The section key is converted with toProjectKey before toggling.
            actions.onToggleSection(state.key.toProjectKey())
        }

        2 -> {
            val repository = receiver as RemoteDeviceRepository
            val requestContext = sizingAction as RemoteDeviceRequestContext
            // Returns true only when the repository's current account equals the request context.
            repository.currentAccount() ==
                requestContext
        }

        5 -> {
            // The label is read first but returned only when the selection is dirty and not valid;
            // dirty=true, valid=false yields the label, while dirty=true, valid=true yields null.
            val quoteLabel = (receiver as MutableState<SelectionActions>).value.quoteLabel
            val selectionActions = sizingAction as SelectionCopyController
            val route = selectionActions.selectionState
            if (route.dirty && !route.valid) {
                quoteLabel
            } else {
                null
            }
        }

        7 -> {
            val controller = receiver as SelectionCopyController
            val callback = sizingAction as (() -> Unit)?
            controller.pendingSync = false
            // pendingSync is already false when the callback runs, and a null callback is skipped.
            callback?.invoke()
            Unit
        }

        9 -> {
            val collection2 = receiver as ConversationComposerHostActions
            val overlay = sizingAction as NewTaskTopPickerState
            // The plus sheet is closed before the workspace opens.
            collection2.closePlusSheet()
            overlay.onOpenWorkspace()
        }

        10 -> {
            val session = receiver as VoiceRecordingController?
            val state = sizingAction as ConversationComposerHostState
            // The recording controller may be null, and then only the state's cancel runs.
            session?.cancel()
            state.onCancelVoiceInput()
        }

        11 -> {
            val store = receiver as FirstUseGuideStore
            val visible = sizingAction as MutableState<Boolean>
            // The guide is marked completed before it is hidden.
            store.markFirstUseGuideCompleted()
            visible.value = false
        }

        12 -> {
            val product = receiver as TaskProduct
            val item = sizingAction as MutableState<ViewMode>
            // CLI maps to Cli, EDITOR_AGENT maps to Editor, and every other product falls back to
            // Desktop.
            val mode = when (product) {
                TaskProduct.CLI -> ViewMode.Cli
                TaskProduct.EDITOR_AGENT -> ViewMode.Editor
                else -> ViewMode.Desktop
            }
            item.value = mode
            AppLogger.instance.infoState(
                "new_task workspace_sheet=reconnect product=" + product.name.lowercase(),
            )
        }

        16 -> {
            val callback = receiver as (Any?) -> Unit
            val event = sizingAction as DeviceChipItem
            callback.invoke(event)
        }

        17 -> {
            val presentation = receiver as AttachmentPreparationPresentation
            val item = sizingAction as MutableState<AttachmentDraftPublicationState?>
            // Assigns only when the publication state differs, so an equal value causes no write.
            if (item.value != presentation.publicationState) {
                item.value = presentation.publicationState
            }
            Unit
        }

        18 -> {
            val state = receiver as SessionComposerState
            val composerActions = sizingAction as SessionComposerActions
            // An active hold-to-talk session is cancelled through its own handler; otherwise the
            // optional cancel callback runs, and nothing happens if that callback is null.
            if (state.voice.holdToTalkSession?.isActive == true) {
                composerActions.voice.onCancelHoldToTalk()
            } else {
                composerActions.voice.onCancelVoiceInput?.invoke()
            }
            Unit
        }

        19 -> {
            val state = receiver as SessionUiState
            val entry = sizingAction as String
            state.textState.value = entry
        }

        21 -> {
            val callback = receiver as (Any?) -> Unit
            val event = sizingAction as EditorAttachment
            // The callback gets only the attachment's uri, not the attachment itself.
            callback.invoke(
                event.uri,
            )
        }

        22 -> {
            val editors = receiver as List<EditorAttachment>
            val actions = sizingAction as EditorActions
            // filter builds a separate list first, so the removal loop never walks the source
            // list; an empty list removes nothing.
            editors
                .filter { it.status == LoadState.Preparing }
                .forEach { actions.remove(it.id) }
        }

        26 -> {
            val callback = receiver as (Any?) -> Unit
            val item = sizingAction as ProjectSectionState
            // Unlike code 25, the raw section key is passed without conversion.
            callback.invoke(item.key)
        }

        27 -> {
            val sheetMode = receiver as OfflineReconnect
            val item = sizingAction as MutableState<ViewMode>
            AppLogger.instance.infoState(
                "task_list_offline_device_banner action=open_sheet presentation=" + sheetMode.presentation.name.lowercase(),
            )
            // The presentation is logged and then stored as the current view mode.
            item.value = sheetMode.presentation
        }

        else -> {
            val fraction = receiver as AnimationStep
            val progress = sizingAction as State<Number>
            // Returns true when the interpolated progress reaches 0.25; for example, 0.3 gives
            // true and 0.2 gives false.
            fraction.interpolate(
                progress.value.toFloat(),
            ) >= 0.25f
        }
    }
}
