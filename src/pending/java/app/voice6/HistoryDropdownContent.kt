package app.voice6

import app.auth2.DismissAction
import app.chat.FeedbackAction
import app.diagnostics.LocalizedStrings
import app.ui.IconGlyph
import app.ui.UiComponents
import kotlin.jvm.functions.Function0
import jc.ApprovalSubmitFunction
import kotlin.jvm.functions.Function1
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import r0.CircularProgressStyle

/**
 * Builds the per-session dropdown menu; each action row except feedback gets menuModifier, so
 * picking it can also dismiss the menu.
 */
internal class HistoryDropdownContent(
    private val onFeedback: Function1<VoiceHistoryRoute, UiEventContext>?,
    private val sessionId: String,
    private val showActions: Boolean,
    private val isSelected: Boolean,
    private val isPinned: Boolean,
    private val isArchived: Boolean,
    private val onPinClick: Function0,
    private val onArchiveClick: Function0,
    private val showRefresh: Boolean,
    private val onRefreshClick: Function0,
    private val onDeleteClick: Function0,
    private val menuModifier: MutableState<Any?>,
) : ApprovalSubmitFunction {
  override fun render(scope: CircularProgressStyle): Unit {
    // The feedback row appears only when a feedback callback is supplied, independent of
    // showActions.
    if (onFeedback != null) {
      UiComponents.CheckboxRow(
        text = LocalizedStrings.getLocalizedString(2131887833),
        icon = IconGlyph.MailLine,
        selected = false,
        onClick = remember(onFeedback, sessionId) { FeedbackAction(onFeedback, sessionId, menuModifier, 3) },
        testTag = "voiceHistory.feedback",
      )
    }
    // Pin and archive are hidden for the selected session; both are disabled once the session is
    // archived.
    if (showActions && !isSelected) {
      UiComponents.CheckboxRow(
        text = LocalizedStrings.getLocalizedString(if (isPinned) 2131888064 else 2131888019),
        icon = if (isPinned) IconGlyph.Unpin else IconGlyph.Pin,
        selected = false,
        onClick = remember(onPinClick) { DismissAction<Any?, UiEventContext>(onPinClick, menuModifier, 22) },
        enabled = !isArchived,
      )
      UiComponents.CheckboxRow(
        text = LocalizedStrings.getLocalizedString(2131887959),
        icon = IconGlyph.ArchiveLine,
        selected = false,
        onClick = remember(onArchiveClick) { DismissAction<Any?, UiEventContext>(onArchiveClick, menuModifier, 23) },
        enabled = !isArchived,
      )
    }
    // Refresh is gated only by showRefresh, so it can show even when showActions is false.
    if (showRefresh) {
      UiComponents.CheckboxRow(
        text = LocalizedStrings.getLocalizedString(2131886663),
        icon = IconGlyph.RefreshLine,
        selected = false,
        onClick = remember(onRefreshClick) { DismissAction<Any?, UiEventContext>(onRefreshClick, menuModifier, 24) },
      )
    }
    // Delete is not gated on isSelected, unlike pin and archive, and is styled as destructive.
    if (showActions) {
      UiComponents.CheckboxRow(
        text = LocalizedStrings.getLocalizedString(2131887964),
        icon = IconGlyph.DeleteBin7Line,
        selected = false,
        onClick = remember(onDeleteClick) { DismissAction<Any?, UiEventContext>(onDeleteClick, menuModifier, 25) },
        enabled = !isArchived,
        destructive = true,
      )
    }
  }
}
