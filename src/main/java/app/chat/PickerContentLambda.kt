/*
 * Runs one of several composable bodies, chosen by kind, using the four stored slots differently
 * in each. Kind 1 offers the cloud and local environment choices for an automation draft. Kind 2
 * offers a "no workspace" choice followed by one choice per workspace. Every other kind renders
 * one message from a list by index. Each branch first folds the composer's changed flags for its
 * second argument into a dirty mask and skips when nothing relevant changed. Click actions are
 * cached in the composer and rebuilt only when their inputs change.
 */
package app.chat

import androidx.compose.runtime.Composer
import app.auth2.DismissAction
import app.automation.AutomationDraft
import app.automation.AutomationEnvironment
import app.automation.AutomationUiState
import app.automation.AutomationViewModel2
import app.model.RemoteEnvironment
import app.model.Workspace
import app.resources.StringResources
import app.automation.AutomationRepeatOption
import androidx.compose.runtime.MutableState
import app.voice.DispatchDetailStore as VoiceHistoryModel
import app.voice6.Message2
import app.voice6.VoiceHistoryDetailState as ScreenModel
import app.voice6.renderMessageItem as VoiceHistoryItem

// Shared body for several composable lambdas; `kind` selects which one runs.
class PickerContentLambda(
    val source: Any?,
    val selection: Any?,
    val handler: Any?,
    val extra: Any?,
    val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Only items, onSelect, text and onAction are stored: in source, selection, handler and extra.
     * The screen model, history model and onDismiss are dropped. Kind 4 has no branch of its own,
     * so it runs the else branch, which renders a message.
     */
    constructor(
        items: List<*>?,
        screenModel: ScreenModel?,
        historyModel: VoiceHistoryModel?,
        onDismiss: (() -> Unit)?,
        onSelect: Function1<*, *>?,
        text: String?,
        onAction: Function2<*, *, *>?,
    ) : this(items, onSelect, text, onAction, 4)


    override fun invoke(
        scope: Any?,
        value: Any?,
        composerValue: Any?,
        changedValue: Any?,
    ): Any? {
        // Kinds 1 and 2 read value as a close callback. The else branch reads it as an index into
        // source.
        when (kind) {
            1 -> {
                val close = value as () -> Unit
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                val viewModel = handler as AutomationViewModel2
                val draft = selection as AutomationDraft
                val uiState = source as AutomationUiState
                // If changed has neither bit of 0x30 set, 32 is added when the close instance
                // changed and 16 otherwise. Example: changed 0 with an unchanged close gives 16.
                val dirty =
                    if ((changed and 0x30) == 0) changed or (if (composer.changedInstance(close)) 32 else 16) else changed
                // The body is skipped only when the dirty mask masked with 0x91 equals 144 and the
                // composer is skipping. Example: changed 0x80 with an unchanged close gives 0x90,
                // which passes the test. Changed 0 gives 16, which does not.
                if ((dirty and 0x91) == 144 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1221498647)
                    val empty = Composer.Empty
                    // The cloud option appears only when the UI state reports cloud as available.
                    // The local option below is always shown.
                    if (uiState.cloudAvailable) {
                        val label = StringResources.stringResource(2131886303, arrayOf<Any>(), composer)
                        val selected = draft.environment() == AutomationEnvironment.CLOUD
                        composer.startReplaceGroup(-1221494400)
                        val invalid = composer.changedInstance(viewModel) or
                            composer.changedInstance(uiState) or
                            ((dirty and 0x70) == 32)
                        var onClick = composer.rememberedValue()
                        // Empty means nothing is remembered yet, as on first composition. In that
                        // case the action is built even if no input changed.
                        if (invalid || onClick === empty) {
                            onClick = PickerAction(viewModel, uiState, close, 20)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.endReplaceGroup()
                        AutomationRepeatOption(label, selected, "automation.environment.cloud", false, null, false,
                            onClick as () -> Unit, composer, 384, 56)
                    }
                    composer.endReplaceGroup()
                    val label = StringResources.stringResource(2131886393, arrayOf<Any>(), composer)
                    val selected = draft.environment() == AutomationEnvironment.LOCAL
                    composer.startReplaceGroup(-1221487158)
                    // The local option's action is rebuilt only when close is flagged as changed
                    // or nothing is remembered. The state instance is not checked.
                    val closeChanged = (dirty and 0x70) == 32
                    val state = extra as MutableState<Any?>
                    var onClick = composer.rememberedValue()
                    if (closeChanged || onClick === empty) {
                        onClick = DismissAction(close, state, 20)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    AutomationRepeatOption(label, selected, "automation.environment.local", false, null, false,
                        onClick as () -> Unit, composer, 384, 56)
                }
            }
            2 -> {
                val close = value as () -> Unit
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                val viewModel = handler as AutomationViewModel2
                val draft = selection as AutomationDraft
                // A null workspace id marks the "none" option as selected.
                val workspaceId = draft.workspaceId
                val dirty =
                    if ((changed and 0x30) == 0) changed or (if (composer.changedInstance(close)) 32 else 16) else changed
                if ((dirty and 0x91) == 144 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1221432892)
                    val environment = source as RemoteEnvironment?
                    val empty = Composer.Empty
                    // The "none" option is offered only when an environment is present and it
                    // allows having no workspace.
                    if (environment != null && environment.allowsNoWorkspace) {
                        val label = StringResources.stringResource(2131886301, arrayOf<Any>(), composer)
                        val selected = workspaceId == null
                        composer.startReplaceGroup(-1221428087)
                        val invalid = composer.changedInstance(viewModel) or
                            composer.changedInstance(draft) or
                            ((dirty and 0x70) == 32)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            onClick = ActionLambda4(viewModel, draft, close, 21)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.endReplaceGroup()
                        AutomationRepeatOption(label, selected, "automation.workspace.none", false, null, false,
                            onClick as () -> Unit, composer, 384, 56)
                    }
                    composer.endReplaceGroup()
                    // Each workspace gets its own replace group and cached action. For example, a
                    // workspace with id "w1" gets the tag "automation.workspace.w1" and is
                    // selected when the draft's workspace id equals "w1".
                    for (workspace in extra as ArrayList<Workspace>) {
                        val label = workspace.displayName()
                        val id = workspace.id
                        val selected = workspaceId == id
                        val tag = "automation.workspace.$id"
                        composer.startReplaceGroup(-887650882)
                        val invalid = composer.changedInstance(viewModel) or
                            composer.changedInstance(draft) or
                            // The workspace itself is compared with changed rather than
                            // changedInstance. A workspace that compares equal but is a different
                            // instance does not rebuild the action.
                            composer.changed(workspace) or
                            ((dirty and 0x70) == 32)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            val action = PickerItemAction(viewModel, draft, workspace, close, 17)
                            composer.updateRememberedValue(action)
                            onClick = action
                        }
                        composer.endReplaceGroup()
                        AutomationRepeatOption(label, selected, tag, false, null, false, onClick as () -> Unit, composer, 0, 56)
                    }
                }
            }
            else -> {
                val index = (value as Number).toInt()
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                val dirty =
                    if ((changed and 0x30) == 0) changed or (if (composer.changed(index)) 32 else 16) else changed
                if ((dirty and 0x91) == 144 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A non-Message2 element throws ClassCastException, and an index outside
                    // source throws IndexOutOfBoundsException.
                    val message = (source as List<*>)[index] as Message2
                    composer.startReplaceGroup(829729085)
                    // The message item is rendered inside the block passed to
                    // app.navigation.restart. The selection, handler and extra slots are cast to
                    // the item's select callback, text and action callback.
                    app.navigation.restart(composer, 0) {
                    VoiceHistoryItem(
                        message,
                        selection as (String) -> Unit,
                        handler as String,
                        extra as (String, String) -> Unit,
                    )
                    }
                    composer.endReplaceGroup()
                }
            }
        }
        // Every kind returns Unit. The composable calls are made for their effect on the composer.
        return Unit
    }
}
