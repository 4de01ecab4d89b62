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
import app.environment.SelectableItem
import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext
import app.session3.VoiceInputSession
import app.voice4.FirstUseGuideStore
import network.protocol.Preconditions
import androidx.compose.ui.focus.FocusManager
import androidx.compose.foundation.lazy.LazyListState

// Kinds of DispatchAction4 that no file constructs (its callers, LegacyUpgradeDrawerContent and
// ComposeBlock, build kinds 4 and 25), and its default; moved here line for line.
internal fun dispatchAction4Uncalled(collectionUtils: Int, receiver: Any?, sizingAction: Any?): Any? = when (collectionUtils) {
        0 -> {
            val callback = receiver as (Any?) -> Unit
            val event = sizingAction as DeviceEntry
            callback.invoke(
                event.device.id,
            )
        }

        1 -> {
            val callback = receiver as (Any?) -> Unit
            val event = sizingAction
            callback.invoke(
                run {
                    event as OsInfo
                    event.device.id
                },
            )
        }

        2 -> {
            val repository = receiver as RemoteDeviceRepository
            val requestContext = sizingAction as RemoteDeviceRequestContext
            repository.currentAccount() ==
                requestContext
        }

        3 -> {
            val target = receiver as VoiceRecordingController
            val baseNo = sizingAction as AccountApi
            VoiceInputSession(
                target.appListEnumerator,
                baseNo,
                target.baseNo,
                LambdaDispatcher2(1),
            )
        }

        5 -> {
            val quoteLabel = (receiver as MutableState<SelectionActions>).value.quoteLabel
            val selectionActions = sizingAction as SelectionCopyController
            val route = selectionActions.selectionState
            // A quote label is offered only while the selection is dirty and not valid; every
            // other state yields null.
            if (route.dirty && !route.valid) {
                quoteLabel
            } else {
                null
            }
        }

        6 -> {
            val panel = receiver as SelectionCopyController
            val page = sizingAction as FocusManager
            if (panel.editor.isActive()) page.clearFocus()
            Unit
        }

        7 -> {
            val controller = receiver as SelectionCopyController
            val callback = sizingAction as (() -> Unit)?
            controller.pendingSync = false
            callback?.invoke()
            Unit
        }

        8 -> {
            val viewModel = receiver as CatalogViewModel
            val snapshot = sizingAction as NewTaskSubmissionSnapshot
            // No matching environment, or a model the environment does not offer for the
            // snapshot's ideMode, counts as unavailable.
            val environment = viewModel.environments.firstOrNull {
                it.id == snapshot.environment.id
            }
            val modelAvailable = environment?.let { selectedEnvironment ->
                Preconditions.isModelAvailable(
                    modelId = snapshot.modelId,
                    models = selectedEnvironment.availableModels(
                        snapshot.ideMode,
                    ),
                    supportsIdeMode = selectedEnvironment.supportsSessionMode(
                        snapshot.ideMode,
                    ),
                )
            } == true
            // Returns true when the model is unavailable, so a null environment also yields true.
            !modelAvailable
        }

        9 -> {
            val collection2 = receiver as ConversationComposerHostActions
            val overlay = sizingAction as NewTaskTopPickerState
            // The sheet is closed first, then the workspace opens.
            collection2.closePlusSheet()
            overlay.onOpenWorkspace()
        }

        10 -> {
            val session = receiver as VoiceRecordingController?
            val state = sizingAction as ConversationComposerHostState
            // The session may be null; the host state is told to cancel either way.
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
            // CLI and EDITOR_AGENT map to their own modes; every other product falls back to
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

        13 -> {
            val model = receiver as LazyListState
            val session = sizingAction as () -> Unit
            model.j(0, 0)
            session.invoke()
        }

        14 -> {
            val callback = receiver as (Any?) -> Unit
            val event = sizingAction as SelectableItem
            callback.invoke(
                event.id,
            )
        }

        15 -> {
            val selector = receiver as p1.a_2
            val callback = sizingAction as MutableState<Boolean>
            selector.a(0)
            callback.value = true
        }

        16 -> {
            val callback = receiver as (Any?) -> Unit
            val event = sizingAction as DeviceChipItem
            callback.invoke(event)
        }

        17 -> {
            val presentation = receiver as AttachmentPreparationPresentation
            val item = sizingAction as MutableState<AttachmentDraftPublicationState?>
            // Writes only on a change, so an equal value does not reassign the state.
            if (item.value != presentation.publicationState) {
                item.value = presentation.publicationState
            }
            Unit
        }

        18 -> {
            val state = receiver as SessionComposerState
            val composerActions = sizingAction as SessionComposerActions
            // An active hold-to-talk session takes priority; otherwise the optional cancel
            // callback runs, and does nothing when it is null.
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

        20 -> {
            val viewModel = receiver as ChatViewModel
            val selection = sizingAction as AutomationSessionRepository
            viewModel.pendingAction == null &&
                selection.hasPermission()
        }

        21 -> {
            val callback = receiver as (Any?) -> Unit
            val event = sizingAction as EditorAttachment
            callback.invoke(
                event.uri,
            )
        }

        22 -> {
            val editors = receiver as List<EditorAttachment>
            val actions = sizingAction as EditorActions
            // Only attachments still in Preparing are removed; loaded or failed ones stay.
            editors
                .filter { it.status == LoadState.Preparing }
                .forEach { actions.remove(it.id) }
        }

        23 -> {
            val pair = receiver as androidx.fragment.app.v_2
            val actions = sizingAction as EditorActions
            val composerActions = pair.b as VoiceInputUiState
            // Any state other than Idle stops voice input instead of sending, so the send action
            // is never reached while voice input is running.
            if (composerActions.voiceInputState != VoiceInputState.Idle) {
                (pair.c as VoiceInputCallbacks).onStopVoiceInput?.invoke()
            } else {
                actions.send()
            }
            Unit
        }

        24 -> {
            val callback = receiver as (Any?) -> Unit
            val event = sizingAction as KindSelection
            callback.invoke(
                event.kind,
            )
        }

        26 -> {
            val callback = receiver as (Any?) -> Unit
            val item = sizingAction as ProjectSectionState
            callback.invoke(item.key)
        }

        27 -> {
            val sheetMode = receiver as OfflineReconnect
            val item = sizingAction as MutableState<ViewMode>
            AppLogger.instance.infoState(
                "task_list_offline_device_banner action=open_sheet presentation=" + sheetMode.presentation.name.lowercase(),
            )
            item.value = sheetMode.presentation
        }

        28 -> {
            val model = receiver as LazyListState
            val task = sizingAction as Set<String>
            val info = model.layoutInfo
            val item = info.k.firstOrNull()
            Triple(
                item?.a ?: -1,
                info.n,
                task.isNotEmpty(),
            )
        }

        else -> {
            val fraction = receiver as AnimationStep
            val progress = sizingAction as State<Number>
            // True once the interpolated progress reaches 0.25, inclusive.
            fraction.interpolate(
                progress.value.toFloat(),
            ) >= 0.25f
        }
    }
