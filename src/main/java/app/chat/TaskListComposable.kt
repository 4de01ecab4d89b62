@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import android.icu.text.BreakIterator
import androidx.compose.runtime.MutableState
import app.auth2.DismissAction
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.model.Approval
import app.model.OwnerLookup
import app.model.PermissionDecision.ProceedOnceDecision
import app.model.Sending
import app.model.SessionSort
import app.ui.IconGlyph
import app.ui.ThemeLocals
import app.ui.ThemeTokens
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.platform.testTag
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.AnnotatedString

/**
 * Composable body shared by three task list pieces, chosen by [variant]:
 * 0 draws the cancel/confirm button row, 1 draws the sort and filter menu,
 * 2 draws a prompt that is shortened with an expand/collapse link.
 */
@Suppress("UNCHECKED_CAST")
class TaskListComposable private constructor(
    val variant: Int,
    val content: Any?,
    val extra: Any?,
    val detail: Any?,
    val handler: Any?,
    val flag: Boolean,
    val callback: (() -> Any?)?,
    val payload: Any?,
) {

    /**
     * Prompt variant: stores its arguments in the shared fields, so each field's type depends on
     * the variant and must match the casts in invoke.
     */
    constructor(
        text: String,
        suffix: String,
        style: TextStyle,
        measurer: TextMeasurer,
        expanded: Boolean,
        onToggle: () -> Any?,
        collapseLabel: String,
    ) : this(2, text, suffix, style, measurer, expanded, onToggle, collapseLabel)

    /**
     * Sort menu variant: onOnlineOnlyToggle and onVoiceAction may be null, and a null one hides
     * that section of the menu.
     */
    constructor(
        sorts: List<SessionSort>,
        onOnlineOnlyToggle: (() -> Any?)?,
        onlineOnly: Boolean,
        onVoiceAction: (() -> Any?)?,
        selectedSort: SessionSort,
        onSortSelected: (SessionSort) -> Any?,
        menuState: MutableState<Boolean>,
    ) : this(1, sorts, menuState, onVoiceAction, selectedSort, onlineOnly, onOnlineOnlyToggle, onSortSelected)

    /**
     * Button row variant: enabled applies to both buttons, and approval is handed to onConfirm
     * when confirm is clicked.
     */
    constructor(
        enabled: Boolean,
        sheetState: MutableState<ViewMode>,
        onCancel: () -> Any?,
        confirmLabel: String,
        ownerLookup: OwnerLookup,
        onConfirm: (Any?, Any?) -> Any?,
        approval: Approval,
    ) : this(0, confirmLabel, sheetState, ownerLookup, onConfirm, enabled, onCancel, approval)

    /**
     * first, second and third are the receiver scope, the composer and the changed bit mask; which
     * ones are used depends on variant.
     */
    @androidx.compose.runtime.Composable
    operator fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (variant) {
            1 -> {
                val composer = androidx.compose.runtime.currentComposer
                val changed = (third as Number).toInt()
                val onVoiceAction = detail as (() -> Any?)?
                val menuState = extra as MutableState<Boolean>
                // When nothing changed (0x11 masked equals 16) and the composer may skip, the
                // whole menu is skipped.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    composer.startReplaceGroup(-1917426694)
                    val sortTitle = LocalizedStrings.getLocalizedString(2131888046, emptyArray<Any?>(), composer)
                    val titleSize = AgentUiUtils.packIntSize(13)
                    val titleWeight = FontWeight.Medium
                    val titleColor = app.ui.getThemeLocals().textSecondary
                    val spacing = TaskListUi.panelSpacing
                    val modifier = Modifier
                    androidx.compose.material3.Text(
                        sortTitle, modifier.padding(start = (8 + spacing).dp, top = 4.dp, end = spacing.dp),
                        color = titleColor, fontSize = titleSize, fontWeight = titleWeight)
                    val sorts = content as List<SessionSort>
                    val selectedSort = handler as SessionSort
                    val onSortSelected = payload as (SessionSort) -> Any?
                    val empty = Composer.Empty
                    // Each entry in sorts becomes one menu item, and the one equal to selectedSort
                    // is drawn as selected; an empty list shows only the title.
                    for (sort in sorts) {
                        val labelRes = when (sort) {
                            SessionSort.DATE -> 2131888047
                            SessionSort.STATUS -> 2131888049
                            SessionSort.PROJECT -> 2131888048
                        }
                        val sortLabel = LocalizedStrings.getLocalizedString(labelRes, emptyArray<Any?>(), composer)
                        val selected = sort == selectedSort
                        composer.startReplaceGroup(-1940338913)
                        val sortChanged = composer.changed(onSortSelected) or composer.changed(sort)
                        var selectAction = composer.rememberedValue()
                        if (sortChanged || selectAction == empty) {
                            // Choosing a sort also receives menuState, so the menu can be closed
                            // when a sort is picked.
                            selectAction = ActionLambda4(onSortSelected, sort, menuState, 10)
                            composer.updateRememberedValue(selectAction)
                        }
                        val onSelect = selectAction as () -> Any?
                        composer.endReplaceGroup()
                        app.ui.dropdownItem(
                            sortLabel, null, selected, onSelect)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1917392173)
                    val onOnlineOnlyToggle = callback
                    // The online-only filter section, including its divider, is drawn only when a
                    // toggle callback is given.
                    if (onOnlineOnlyToggle != null) {
                        app.ui.Divider()
                        val filterTitle = LocalizedStrings.getLocalizedString(2131887975, emptyArray<Any?>(), composer)
                        val filterSize = AgentUiUtils.packIntSize(13)
                        val filterWeight = FontWeight.Medium
                        val filterColor = app.ui.getThemeLocals().textSecondary
                        val filterSpacing = TaskListUi.panelSpacing
                        androidx.compose.material3.Text(
                            filterTitle,
                            modifier.padding(start = (8 + filterSpacing).dp, top = 4.dp, end = filterSpacing.dp),
                            color = filterColor, fontSize = filterSize, fontWeight = filterWeight)
                        val onlineLabel = LocalizedStrings.getLocalizedString(2131887974, emptyArray<Any?>(), composer)
                        composer.startReplaceGroup(-1917367113)
                        val toggleChanged = composer.changed(onOnlineOnlyToggle)
                        var toggleAction = composer.rememberedValue()
                        if (toggleChanged || toggleAction == empty) {
                            toggleAction = DismissAction(onOnlineOnlyToggle, menuState, 18)
                            composer.updateRememberedValue(toggleAction)
                        }
                        val onToggle = toggleAction as () -> Any?
                        composer.endReplaceGroup()
                        app.ui.dropdownItem(
                            onlineLabel, null, flag, onToggle,
                            Modifier.testTag("taskList.filter.onlineOnly"))
                    }
                    // Closes the group that wraps the filter section, whether or not the section
                    // was drawn.
                    composer.endReplaceGroup()
                    // The voice entry is drawn only when there is a voice callback, and it has no
                    // selected state.
                    if (onVoiceAction != null) {
                        app.ui.Divider()
                        val voiceLabel = LocalizedStrings.getLocalizedString(2131888205, emptyArray<Any?>(), composer)
                        val voiceIcon = IconGlyph.VoiceAiLine
                        composer.startReplaceGroup(-1917351753)
                        val voiceChanged = composer.changed(onVoiceAction)
                        var voiceAction = composer.rememberedValue()
                        if (voiceChanged || voiceAction == empty) {
                            voiceAction = DismissAction(onVoiceAction, menuState, 19)
                            composer.updateRememberedValue(voiceAction)
                        }
                        val onVoice = voiceAction as () -> Any?
                        composer.endReplaceGroup()
                        app.ui.dropdownItem(
                            voiceLabel, voiceIcon, false, onVoice)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Variants 0 and 2 wait in TaskListComposable_uncalled.kt (pending).
                return Unit
            }
        }
    }
}
