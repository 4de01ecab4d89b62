// Kinds 2, 5, 7, 9-12, 16-19, 21, 22, 26, 27 and the default compile in the class now and went back into it, line for line (built by nothing).
// Kind 13 went back too (LazyListState.j = requestScrollToItem, names.tsv).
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

        6 -> {
            val panel = receiver as SelectionCopyController
            val page = sizingAction as FocusManager
            if (panel.editor.isActive()) page.clearFocus()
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

        20 -> {
            val viewModel = receiver as ChatViewModel
            val selection = sizingAction as AutomationSessionRepository
            viewModel.pendingAction == null &&
                selection.hasPermission()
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

        else -> throw IllegalArgumentException("Unknown kind: $collectionUtils")
    }
