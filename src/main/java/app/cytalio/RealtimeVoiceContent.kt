/*
 * Renders one of several screen pieces from five untyped slots and an integer kind, and each
 * branch casts the slots and the invoke argument to the types it expects. Callers build an
 * instance with the values in slot order, then call it as a composable with the per-call argument.
 * The when here handles kind 4, a site top bar with a share action, and other kind values emit
 * nothing from this invoke. The secondary constructor fixes the slot order for kind 1.
 */
package app.cytalio

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ApprovalCard
import app.chat.ArtifactTextPanel
import app.chat.AskUserCard
import app.chat.SiteTopBar
import app.diagnostics.localizedString
import app.model.Approval
import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.AskUserPrompt
import app.model.Question
import app.model.PermissionDecision.CancelDecision
import app.model.PermissionDecision
import app.model.PermissionDecision.ProceedOnceDecision
import app.model.QuestionOption
import app.model.QuestionType
import app.model.RequestStatusIdle
import app.model.Sending
import app.ui.ActionRunner
import app.ui.SettingsTheme
import app.ui.ThemeLocals
import app.voice4.InteractionState
import app.voice4.PendingInteraction
import app.voice4.VoicePicker
import com.alnevio.mobile.features.qbot.QbotExchangeAnchor
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * Content blocks for the qbot screens and the realtime voice sheets; [kind] selects which one
 * is rendered and how the captured values are read.
 */
class RealtimeVoiceContent(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val kind: Int
) {
    /**
     * Maps the named qbot arguments into the slot order that kind 1 reads: session, retry
     * callback, action callback, view model, anchor. The view model therefore lands in the fourth
     * slot, not the first.
     */
    constructor(
        viewModel: QbotViewModel,
        session: QbotSession,
        onRetry: () -> Unit,
        onAction: (Any?) -> Unit,
        anchor: QbotExchangeAnchor
    ) : this(session, onRetry, onAction, viewModel, anchor, 1)

    /**
     * The suppression covers casts to function types, whose parameter and return types are erased
     * and cannot be checked at run time. A slot holding an unrelated class still fails with
     * ClassCastException when it is cast.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(arg: Any?) {
        when (kind) {
            4 -> {
                val back = arg as () -> Unit
                val title = first as String
                val context = second as Context
                val shareUrl = third as String
                val shareSummary = fourth as String
                val shareDescription = fifth as String
                // Keyed on all four share inputs, so the lambda keeps its identity across
                // recompositions and is rebuilt only when one of them changes.
                val onShare = remember(context, shareUrl, title, shareSummary) {
                    { ActionRunner.shareLink(context, shareUrl, title, shareSummary) }
                }
                // The share action is enabled only for a non-blank URL, so an empty or
                // whitespace-only shareUrl passes false. The test tag and the content description
                // go on the modifier handed to the bar.
                SiteTopBar(
                    title,
                    back,
                    onShare,
                    !shareUrl.isBlank(),
                    true,
                    false,
                    Modifier
                        .testTag("site.shareButton")
                        .semantics(mergeDescendants = false) { contentDescription = shareDescription }
                )
            }

        }
    }
}
