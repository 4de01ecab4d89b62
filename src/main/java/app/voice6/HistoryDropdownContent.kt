/*
 * Builds the rows of a history entry's overflow menu, each with a localized label, an icon and a
 * remembered action object as its click handler. Which rows appear depends on the flags: feedback
 * needs a callback, pin and archive need actions shown and the entry not selected, refresh needs
 * its own flag, and delete needs only shown actions. Every action also receives the shared
 * menuModifier state.
 */
package app.voice6

import app.auth2.DismissAction
import app.chat.FeedbackAction
import app.diagnostics.LocalizedStrings
import app.ui.IconGlyph
import app.ui.CheckboxRow
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class HistoryDropdownContent(
    private val onFeedback: ((String) -> Unit)?,
    private val sessionId: String,
    private val showActions: Boolean,
    private val isSelected: Boolean,
    private val isPinned: Boolean,
    private val isArchived: Boolean,
    private val onPinClick: () -> Unit,
    private val onArchiveClick: () -> Unit,
    private val showRefresh: Boolean,
    private val onRefreshClick: () -> Unit,
    private val onDeleteClick: () -> Unit,
    private val menuModifier: MutableState<Any?>,
) {
  @Composable
  fun render(scope: ColumnScope): Unit {
    // The feedback action is remembered against both the callback and the session id, so switching
    // sessions builds a new one.
    if (onFeedback != null) {
      CheckboxRow(
        label = LocalizedStrings.getLocalizedString(2131887833),
        icon = IconGlyph.MailLine,
        checked = false,
        onClick = remember(onFeedback, sessionId) { FeedbackAction(onFeedback, sessionId, menuModifier, 3) } as () -> Unit,
        hint = "voiceHistory.feedback",
      )
    }
    // Pin, archive and delete stay visible but are disabled for archived entries, while feedback
    // and refresh stay enabled.
    if (showActions && !isSelected) {
      CheckboxRow(
        label = LocalizedStrings.getLocalizedString(if (isPinned) 2131888064 else 2131888019),
        icon = if (isPinned) IconGlyph.Unpin else IconGlyph.Pin,
        checked = false,
        onClick = remember(onPinClick) { DismissAction(onPinClick, menuModifier, 22) } as () -> Unit,
        enabled = !isArchived,
      )
      CheckboxRow(
        label = LocalizedStrings.getLocalizedString(2131887959),
        icon = IconGlyph.ArchiveLine,
        checked = false,
        onClick = remember(onArchiveClick) { DismissAction(onArchiveClick, menuModifier, 23) } as () -> Unit,
        enabled = !isArchived,
      )
    }
    // Refresh does not depend on showActions.
    if (showRefresh) {
      CheckboxRow(
        label = LocalizedStrings.getLocalizedString(2131886663),
        icon = IconGlyph.RefreshLine,
        checked = false,
        onClick = remember(onRefreshClick) { DismissAction(onRefreshClick, menuModifier, 24) } as () -> Unit,
      )
    }
    // Delete is not gated on isSelected, unlike pin and archive.
    if (showActions) {
      CheckboxRow(
        label = LocalizedStrings.getLocalizedString(2131887964),
        icon = IconGlyph.DeleteBin7Line,
        checked = false,
        onClick = remember(onDeleteClick) { DismissAction(onDeleteClick, menuModifier, 25) } as () -> Unit,
        enabled = !isArchived,
      )
    }
  }
}
