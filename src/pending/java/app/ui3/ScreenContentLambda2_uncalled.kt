// Kinds of app.ui3.ScreenContentLambda2 that no file constructs (the frame, invitation code, auth, task row, settings
// and section bodies), over types no file declares; moved here line for line, out of the build (listed in repeats.txt).
// Kind 6, the signed-in screen that ScreenContent calls, stands as the composable ScreenContentLambda2.kt.
package app.ui3

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.auth.AuthForm
import app.auth.AuthState
import app.auth.HeaderStyle
import app.chat.AttachmentKind
import app.chat.ChatViewModel
import app.chat.MainScreenContent
import app.chat.StateReset
import app.chat.TaskRowAction
import app.chat.TaskRowDialogAction
import app.chat.TaskRowState
import app.chat.TaskRows
import app.common.ScreenActions
import app.common.SectionLambda
import app.diagnostics.LanguageSetting
import app.diagnostics.LocalizedStrings
import app.dialogs.Dialogs
import app.settings.SettingsEntry
import app.fields.CodeFieldDecorator
import app.frame.FrameContent
import app.frame.SurfaceScope
import app.input.InvitationCodeInput
import app.launch.UpdatePromptAction
import app.navigation.Navigator
import app.rules.StatusRules
import app.screens.Screens
import app.settings.SettingsCallback
import app.settings.SettingsChangeHandler
import app.settings.SettingsRows
import app.settings.SettingsTapAction
import app.settings.SettingsViewModel
import app.startup.LaunchState
import app.state.AppStatus
import app.ui.FocusHandler
import app.ui.IconGlyph
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * One class serves several composable bodies; caseIndex picks which branch runs and decides how
 * the five untyped fields are cast, so a field's meaning differs per case.
 */
internal class ScreenContentLambda2Uncalled(
    val primaryState: Any?,
    val secondaryState: Any?,
    val callback: Any?,
    val textValue: Any?,
    val onAction: Any?,
    val caseIndex: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Argument order is shuffled on purpose: onBack lands in callback and itemKey in textValue,
     * matching the casts in case 2.
     */
    constructor(
        navigator: Navigator,
        authState: AuthState,
        itemKey: String,
        actions: ScreenActions,
        onBack: Function0<Unit>,
    ) : this(navigator, authState, onBack, itemKey, actions, 2)

    /**
     * Entries go to secondaryState and onNotifications to callback, matching the casts in the
     * default branch.
     */
    constructor(
        viewModel: SettingsViewModel,
        onNotifications: Function0<Unit>,
        entries: List<*>,
        languageState: State<*>,
        onEntryClick: Function1<*, *>,
    ) : this(viewModel, entries, onNotifications, languageState, onEntryClick, 7)

    /**
     * p1 is the Composer and p2 the changed-flags int; the lowest two bits equal to 2 with a
     * skipping composer means nothing changed, so the whole group is skipped.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                val composer = p1 as Composer
                // Skipping here leaves the previous frame output in place; callers must not rely
                // on this body running every recomposition.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val frame = primaryState as ScreenFrame
                    ScreenFrames.frame(
                        frame.header,
                        secondaryState as HeaderStyle,
                        callback as Function0<Unit>,
                        rememberComposableLambda(
                            1894406183,
                            composer,
                            FrameContent(frame, textValue as Modifier, onAction as Function1<*, *>, 1)
                        ),
                        composer,
                        3072
                    )
                }
            }
            1 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // The same focused state feeds both the focus handler and the decorator, so the
                // decoration reflects focus changes.
                val focused = callback as MutableState<*>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val lineLimits = TextFieldLineLimits.SingleLine
                    val transformation = InvitationCodeInput.transformation
                    // Characters capitalization with autocorrect off and an ASCII keyboard keeps
                    // the code entry free of suggestions and lowercase input.
                    val keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Ascii
                    )
                    val color = Color.White
                    val style = TextStyle(color = color, fontSize = 20.sp)
                    val cursorBrush = SolidColor(color)
                    val modifier = Modifier
                        .widthIn(max = 340.dp)
                        .fillMaxWidth()
                        .focusRequester(primaryState as FocusRequester)
                    // The focus handler is remembered once and never rebuilt, so it keeps writing
                    // to the first focused state it captured.
                    composer.startReplaceGroup(978093445)
                    var focusHandler = composer.rememberedValue()
                    if (focusHandler === Composer.Empty) {
                        focusHandler = FocusHandler(focused, 16)
                        composer.updateRememberedValue(focusHandler)
                    }
                    val onFocusChanged = focusHandler as (FocusState) -> Unit
                    composer.endReplaceGroup()
                    val fieldModifier = modifier
                        .onFocusChanged(onFocusChanged)
                        .testTag("auth.invitationCodeInput")
                    val decorator = CodeFieldDecorator(textValue as String, onAction as MutableState<*>, focused, 28)
                    // The final int is the changed-flags mask handed to the field; it has to agree
                    // with the argument order used here.
                    BasicTextField(
                        secondaryState as TextFieldState,
                        fieldModifier,
                        false,
                        transformation,
                        style,
                        keyboardOptions,
                        lineLimits,
                        cursorBrush,
                        decorator,
                        null,
                        composer,
                        100687872
                    )
                }
            }
            2 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Screens.itemScreen(
                        primaryState as Navigator,
                        Screens.pickItems((secondaryState as AuthState).items(), textValue as String),
                        onAction as ScreenActions,
                        callback as Function0<Unit>,
                        composer,
                        512
                    )
                }
            }
            3 -> {
                val navigator = secondaryState as Navigator
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // Both states are read inside this body, so a change to either recomposes this
                // screen.
                val codeState: State<*> = onAction as MutableState<*>
                val formState = textValue as State<*>
                val authState = primaryState as AuthState
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (authState.isReady() && authState.failure == null) {
                    // Distinct group keys for the two branches let the composer tell them apart
                    // when switching between pending and form.
                    composer.startReplaceGroup(2079183115)
                    Screens.pendingScreen(
                        navigator,
                        authState,
                        (formState.value as AuthForm).values,
                        codeState.value as String,
                        callback as Function0<Unit>,
                        composer,
                        0
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(2079296172)
                    Screens.formScreen(
                        navigator,
                        authState,
                        (formState.value as AuthForm).values,
                        codeState.value as String,
                        callback as Function0<Unit>,
                        composer,
                        0
                    )
                    composer.endReplaceGroup()
                }
            }
            4 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val selectedRow = primaryState as MutableState<*>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A null selection renders nothing, which closes the row overlay.
                    val row = selectedRow.value as TaskRowState?
                    if (row != null) {
                        val task = row.task
                        val viewModel = secondaryState as ChatViewModel
                        val expandedIds = callback as State<*>
                        val editDialog = textValue as MutableState<*>
                        val removeDialog = onAction as MutableState<*>
                        val ids = expandedIds.value as Set<Any?>
                        val taskId = task.id
                        val archived = task.archived
                        val expanded = ids.contains(taskId)
                        composer.startReplaceGroup(1733544367)
                        // Each action is rebuilt only when the view model or row instance changes,
                        // otherwise the remembered one is reused across recompositions.
                        val openChanged = composer.changedInstance(viewModel) or composer.changedInstance(row)
                        var openAction = composer.rememberedValue()
                        val empty = Composer.Empty
                        if (openChanged || openAction === empty) {
                            openAction = TaskRowAction(viewModel, row, selectedRow, 0)
                            composer.updateRememberedValue(openAction)
                        }
                        val onOpen = openAction as Function0<Unit>
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(1733553537)
                        val editChanged = composer.changedInstance(row)
                        var editAction = composer.rememberedValue()
                        if (editChanged || editAction === empty) {
                            editAction = TaskRowDialogAction(row, selectedRow, editDialog, 0)
                            composer.updateRememberedValue(editAction)
                        }
                        val onEdit = editAction as Function0<Unit>
                        composer.endReplaceGroup()
                        // Archive and restore are exclusive: exactly one of them is non-null,
                        // chosen by task.archived, each in its own group so slot order stays
                        // stable when the flag flips.
                        composer.startReplaceGroup(412569200)
                        var onRestore: Function0<Unit>? = null
                        val onArchive: Function0<Unit>?
                        if (!archived) {
                            composer.startReplaceGroup(1733563728)
                            val archiveChanged = composer.changedInstance(viewModel) or composer.changedInstance(row)
                            var archiveAction = composer.rememberedValue()
                            if (archiveChanged || archiveAction === empty) {
                                archiveAction = TaskRowAction(viewModel, row, selectedRow, 1)
                                composer.updateRememberedValue(archiveAction)
                            }
                            onArchive = archiveAction as Function0<Unit>
                            composer.endReplaceGroup()
                        } else {
                            onArchive = null
                        }
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(412585631)
                        if (archived) {
                            composer.startReplaceGroup(1733580242)
                            val restoreChanged = composer.changedInstance(viewModel) or composer.changedInstance(row)
                            var restoreAction = composer.rememberedValue()
                            if (restoreChanged || restoreAction === empty) {
                                restoreAction = TaskRowAction(viewModel, row, selectedRow, 2)
                                composer.updateRememberedValue(restoreAction)
                            }
                            onRestore = restoreAction as Function0<Unit>
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(1733588705)
                        val removeChanged = composer.changedInstance(row)
                        var removeAction = composer.rememberedValue()
                        if (removeChanged || removeAction === empty) {
                            removeAction = TaskRowDialogAction(row, selectedRow, removeDialog, 1)
                            composer.updateRememberedValue(removeAction)
                        }
                        val onRemove = removeAction as Function0<Unit>
                        composer.endReplaceGroup()
                        // Dismiss depends only on selectedRow, so it is created once and never
                        // refreshed.
                        composer.startReplaceGroup(1733594385)
                        var dismissAction = composer.rememberedValue()
                        if (dismissAction === empty) {
                            dismissAction = StateReset(selectedRow, 19)
                            composer.updateRememberedValue(dismissAction)
                        }
                        val onDismiss = dismissAction as Function0<Unit>
                        composer.endReplaceGroup()
                        TaskRows.taskRow(
                            row,
                            expanded,
                            onOpen,
                            onEdit,
                            onArchive,
                            onRestore,
                            onRemove,
                            onDismiss,
                            Modifier.fillMaxSize().zIndex(2.0f),
                            composer,
                            113246208
                        )
                    }
                }
            }
            5 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // Flags value 6 passed to each section lambda as its changed mask.
                val sectionFlags = 6
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Both sections are built up front so their lambdas stay remembered even when
                    // absent from the order list.
                    val imagesSection = rememberComposableLambda(
                        766126710,
                        composer,
                        SectionLambda(secondaryState as List<*>, 24, callback as Function2<*, *, *>)
                    )
                    val filesSection = rememberComposableLambda(
                        -1728991138,
                        composer,
                        SectionLambda(textValue as List<*>, 23, onAction as Function1<*, *>)
                    )
                    // Sections render in the order given by the list; a kind listed twice renders
                    // twice.
                    for (kind in primaryState as List<AttachmentKind>) {
                        when (kind) {
                            AttachmentKind.IMAGES -> {
                                composer.startReplaceGroup(1477888238)
                                imagesSection.invoke(composer, sectionFlags)
                                composer.endReplaceGroup()
                            }
                            AttachmentKind.FILES -> {
                                composer.startReplaceGroup(1477890029)
                                filesSection.invoke(composer, sectionFlags)
                                composer.endReplaceGroup()
                            }
                            // TEXT still opens an empty group so the group sequence stays aligned
                            // with the list.
                            AttachmentKind.TEXT -> {
                                composer.startReplaceGroup(1477891750)
                                composer.endReplaceGroup()
                            }
                        }
                    }
                }
            }
            else -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val onNotifications = callback as Function0<Unit>
                val viewModel = primaryState as SettingsViewModel
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = IconGlyph.Notification3Line
                    // The string is resolved through the composer so it follows the current
                    // locale.
                    val title = LocalizedStrings.string(2131887852, arrayOf<Any>(), composer)
                    composer.startReplaceGroup(1564278593)
                    // composer.changed compares by equality for the lambda, changedInstance by
                    // identity for the view model.
                    val clickChanged = composer.changedInstance(viewModel) or composer.changed(onNotifications)
                    var clickAction = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (clickChanged || clickAction === empty) {
                        clickAction = SettingsTapAction(viewModel, onNotifications, 1)
                        composer.updateRememberedValue(clickAction)
                    }
                    val onClick = clickAction as Function0<Unit>
                    composer.endReplaceGroup()
                    SettingsRows.row(icon, title, null, false, "settings.notificationRow", 0L, onClick, composer, 24582, 44)
                    // A divider sits after the notification row and before every entry, so none
                    // follows the last entry.
                    SettingsRows.divider(0, composer)
                    val language = (textValue as State<*>).value as LanguageSetting
                    composer.startReplaceGroup(1564289764)
                    val changeChanged = composer.changedInstance(viewModel)
                    var changeAction = composer.rememberedValue()
                    if (changeChanged || changeAction === empty) {
                        changeAction = SettingsChangeHandler(viewModel, 0)
                        composer.updateRememberedValue(changeAction)
                    }
                    val onChange = changeAction as Function1<*, *>
                    composer.endReplaceGroup()
                    SettingsRows.languageRow(language, onChange, composer, 0)
                    val entries: Iterable<*> = secondaryState as List<*>
                    val onEntryClick = onAction as Function1<*, *>
                    // An empty entry list leaves only the notification and language rows.
                    for (entry in entries as Iterable<SettingsEntry>) {
                        SettingsRows.divider(0, composer)
                        val entryIcon = entry.spec().icon
                        val entryTitle = LocalizedStrings.stringOf(entry.spec().titleRes, arrayOf<Any>(), composer)
                        val tag = entry.spec().testTag
                        composer.startReplaceGroup(1594712619)
                        // Each entry's click action is remembered in a group with the same key
                        // inside the loop, so entries are matched by position.
                        val entryChanged = composer.changed(onEntryClick) or composer.changedInstance(entry)
                        var entryAction = composer.rememberedValue()
                        if (entryChanged || entryAction === empty) {
                            entryAction = SettingsCallback(onEntryClick, 5, entry)
                            composer.updateRememberedValue(entryAction)
                        }
                        val onEntry = entryAction as Function0<Unit>
                        composer.endReplaceGroup()
                        SettingsRows.row(entryIcon, entryTitle, null, false, tag, 0L, onEntry, composer, 0, 44)
                    }
                }
            }
        }
        return Unit
    }
}
