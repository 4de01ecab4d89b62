/*
 * Shows one of six panels of a plus-actions bottom sheet, chosen by the ordinal of the sheet
 * destination, and is called from inside a column scope. The class keeps every callback, flag and
 * list the panels need as constructor values, and invoke hands them to the panel composables. Only
 * the first destination also switches on the layout mode. Two mutable states are shared: a
 * non-null sheetState swaps the model picker for that source's option list, and listState supplies
 * the list text. Selection callbacks are wrapped with remember, so each wrapper survives
 * recomposition while its inputs stay equal.
 */
package app.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.diagnostics.localizedString
import app.session.CallbackTask
import app.model.AvailableModel
import app.model.ConversationMode
import app.chat.PanelMode2 as PlusActionsLayout
import app.chat.ComposerPlusGitHubActions as GitHubActions
import app.model.ConversationMode as MediaPickerOption
import app.chat.AlnevioPermissionPresentation as AdvancedModelGroup

internal class AlnevioBottomSheetContent(
    private val tab: PlusSheetDestination,
    private val mode: PlusActionsLayout,
    private val onPrimary: () -> Unit,
    private val onSecondary: () -> Unit,
    private val onTertiary: () -> Unit,
    private val isExpanded: Boolean,
    private val title: String,
    private val isLoading: Boolean,
    private val isActive: Boolean,
    private val canSubmit: Boolean,
    private val onClose: () -> Unit,
    private val isCompact: Boolean,
    private val details: GitHubActions?,
    private val modifier: Modifier,
    private val items: List<MediaPickerOption>,
    private val selection: ConversationMode,
    private val isSelectable: Boolean,
    private val isMultiSelect: Boolean,
    private val showHeader: Boolean,
    private val showFooter: Boolean,
    private val onSelect: (Any?) -> Unit,
    private val onDismiss: (Any?) -> Unit,
    private val onRetry: () -> Unit,
    private val onCancel: () -> Unit,
    private val sheetState: MutableState<ComposerGitHubSourceState?>,
    private val config: ModelList,
    private val header: AvailableModel,
    private val hasDraft: Boolean,
    private val onEdit: (Any?) -> Unit,
    private val pending: ComposerPlusModelOptions,
    private val sections: List<AdvancedModelGroup>,
    private val onOpen: (Any?) -> Unit,
    private val onConfirm: () -> Unit,
    private val onRename: (Any?) -> Unit,
    private val listState: MutableState<String>
) {

    /**
     * Must run during composition. An ordinal outside 0 to 5 throws NoWhenBranchMatchedException,
     * so adding or reordering destinations means updating these branches.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The destination is matched by position
        when (tab.ordinal) {
            0 -> {
                when (mode) {
                    PlusActionsLayout.Landing -> {
                        // The landing panel gets a single flag that is true only when both
                        // isActive and canSubmit are true. For example, an active sheet that
                        // cannot submit passes false.
                        val activeSite = isActive && canSubmit
                        LandingActions(
                            onPrimary,
                            onSecondary,
                            onTertiary,
                            this.isExpanded,
                            this.title,
                            this.isLoading,
                            activeSite,
                            this.onClose,
                            this.isCompact,
                            this.details,
                            this.modifier
                        )
                    }

                    PlusActionsLayout.RemoteControl -> {
                        // The remote control state object is rebuilt on every recomposition from
                        // the current loading, active, list, selection and display flags.
                        RemoteControlActions(
                            this.onSelect,
                            this.onPrimary,
                            this.onSecondary,
                            this.onClose,
                            this.onDismiss,
                            ComposerPlusRemoteControlActionsState(
                                isLoading, isActive, items, selection, isSelectable, isMultiSelect, showHeader, showFooter
                            ),
                            this.modifier
                        )
                    }
                }
            }

            1 -> {
                // The message is looked up by resource id each time this branch composes.
                val message = localizedString(2131886669)
                MessagePrompt(message, this.onRetry, this.onCancel, this.modifier)
            }

            2 -> {
                // Reading the value here subscribes this branch to sheetState, so setting or
                // clearing it elsewhere switches between the source options and the model picker.
                val source = sheetState.value
                if (source != null) {
                    // Keying on group and id discards remembered state, including the dismiss
                    // action, whenever a different source is shown.
                    key(source.group, source.id) {
                        // Created again only when sheetState or the shown source changes.
                        val onDismissSource = remember(sheetState, source) {
                            DeferredAction(source, 5, sheetState)
                        }
                        SourceOptionList(
                            source.options,
                            source.onSelect,
                            onDismissSource,
                            listState.value
                        )
                    }
                } else {
                    // Models can be picked only when there is a draft and the sheet is active.
                    val modelsEnabled = hasDraft && isActive
                    val onModelSelected = remember(onEdit, onCancel) {
                        BeforeRequest(onEdit, onCancel, 2)
                    }
                    val gitHubSource = pending.gitHubSource
                    // With no pending GitHub source the picker receives null and has no
                    // open-source action.
                    val onOpenSource = if (gitHubSource != null) {
                        remember(listState, header, sheetState, gitHubSource) {
                            CallbackTask(header, gitHubSource, listState, sheetState, 28)
                        }
                    } else {
                        null
                    }
                    ModelPicker(config, header, modelsEnabled, onModelSelected, modifier, onOpenSource)
                }
            }

            3 -> {
                val onGroupSelected = remember(onOpen, onCancel) {
                    // The same wrapping as the model picker, here around group selection.
                    BeforeRequest(onOpen, onCancel, 3)
                }
                AdvancedModelGroupList(
                    sections,
                    title,
                    isActive,
                    onGroupSelected,
                    onConfirm,
                    onCancel,
                    isCompact,
                    modifier
                )
            }

            4 -> {
                val onOptionSelected = remember(onRename, onCancel) {
                    BeforeRequest(onRename, onCancel, 4)
                }
                ConversationModeOptions(
                    items, selection, isActive, onOptionSelected, onConfirm, onCancel, modifier
                )
            }

            5 -> {
                // Without details the list is shown empty rather than skipped.
                ActionList(details?.actions ?: emptyList(), modifier)
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
