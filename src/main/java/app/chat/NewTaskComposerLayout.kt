/*
 * Groups the new-task composer's layout choices into one value. These are the submitted-layout and
 * bottom-space flags, padding, an optional focus-request key pair, the plus-actions layout and
 * optional GitHub actions.
 */
package app.chat

import androidx.compose.ui.unit.Dp
import app.chat.ComposerPlusGitHubActions as GitHubActions
import app.chat.PanelMode2 as PlusActionsLayout
import kotlin.Pair as Pair2
import app.ui.ActionCallback

data class NewTaskComposerLayout(
    val usesSubmittedLayout: Boolean,
    val reserveBottomSpace: Boolean,
    val bottomPaddingHeight: Dp,
    val composerOuterBottomPadding: ActionCallback,
    val inputFocusRequestKey: Pair2<*, *>?,
    val plusActionsLayout: PlusActionsLayout,
    val plusGitHubActions: GitHubActions?,
)
