// Kinds of ComposeContentLambda (app/cytalio/ComposeContentLambda.kt) over composables and holders that stand in no
// file: the bots overview (0: UiBotsOverview, QbotEntryController), the artifact pager (1: ArtifactServices,
// ArtifactContentScreen), the question bot overview (2), the result row (4: QbotResult, QbotResultActions), the detail
// section (5), the tool-use row in its first-commit shape (7: ToolCallRecord, ToolUseRow's expandable/running) and the
// job panel (8, with its constructor: QbotJobPanel, QbotJobState). Moved here line for line, out of the build
//; kinds 3 and 6 stay.
package app.cytalio

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.artifact.ArtifactServices
import app.chat.ArtifactContentScreen
import app.chat.ChatList
import app.chat.DetailSection
import app.chat.DetailStyle
import app.chat.QbotDetail
import app.chat.QbotResult
import app.chat.QbotResultRow
import app.chat.ToolUseRow
import app.chat.automationTag
import app.chat.openExternalLink
import app.entry.UiBotsOverview
import app.jobs.QbotJobPanel
import app.jobs.QbotJobState
import app.model.QbotResultActions
import app.model.ToolCallRecord
import app.model.ToolUse
import app.overview.QuestionBotOverview
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.LocalAppFeedback
import app.ui.getThemeLocals
import app.ui.pressable
import java.time.Instant

/**
 * Holds the same four untyped slots and kind selector as ComposeContentLambda and renders kinds 0,
 * 1, 2, 4, 5 and 7, plus the job panel, by casting each slot to the types its branch needs.
 */
private class ComposeContentLambdaPiece(val state: Any?, val content: Any?, val holder: Any?, val callback: Any?, val kind: Int) {
    /**
     * Builds a kind 8 instance from typed job panel arguments. Callback and holder still land in
     * their own slots despite the swapped parameter order.
     */
    constructor(
        state: QbotJobState,
        content: () -> Unit,
        callback: (Unit) -> Unit,
        holder: (Unit) -> Unit,
    ) : this(state, content, holder, callback, 8)


    @Composable
    fun Content() {
        // Any kind not listed in the branches, including 8, falls to the job panel branch, so an
        // unknown kind is treated as a job panel.
        when (kind) {
            // Kind 0: loading comes from a boolean state, and the unread version is null when
            // content holds no loader.
            0 -> {
                val onMessage = this.callback as (Any?) -> Unit
                val controller = this.holder as QbotEntryController
                // Feedback is read from the composition here so that markAllRead, which runs later
                // on tap, can still receive it.
                val feedback = LocalAppFeedback.current
                UiBotsOverview(
                    loading = (this.state as MutableState<Boolean>).value,
                    unreadVersion = (this.content as QbotEntryUnreadLoader?)?.unreadState?.value,
                    onMarkAllRead = { controller.markAllRead(onMessage, feedback) },
                )
            }
            // Kind 1: the pager reads the selected index from the quote state and reports page
            // changes through that state's selectImage method.
            1 -> {
                val services = this.state as ArtifactServices
                val pages = this.content as List<*>
                val itemState = this.holder as QbotQuoteState
                val callback = this.callback as () -> Unit
                // The full-size box carries the test tag used to find the artifact detail.
                Box(Modifier.fillMaxSize().testTag("qbot.artifact.detail")) {
                    ArtifactContentScreen.showPagePager(
                        pages,
                        itemState.selectedIndex,
                        itemState::selectImage,
                        callback,
                        services.api,
                        services.fileCache,
                    )
                }
            }
            // Kind 2: callback must be the ColumnScope of the enclosing column, because weight is
            // only available from it. Setting fill to false lets the overview take the leftover
            // height without being forced to fill it.
            2 -> {
                val overviewState = this.state as QbotOverviewState
                val itemStates = this.content as QbotItemStates
                val itemLoader = this.holder as ItemLoader
                val scope = this.callback as ColumnScope
                QuestionBotOverview(
                    overviewState,
                    itemStates,
                    itemLoader::refresh,
                    with(scope) { Modifier.weight(1f, fill = false) }.fillMaxWidth(),
                )
            }
            // Kind 4: the row's click hands the result key, the result and the expanded state to
            // the actions object.
            4 -> {
                val expanded = this.state as MutableState<*>
                val result = this.content as QbotResult
                val resultKey = this.callback as String
                val actions = this.holder as QbotResultActions
                QbotResultRow(result, { actions.open(resultKey, result, expanded) }, null)
            }
            // Kind 5 passes on only the body of the detail, together with the two strings and the
            // style.
            5 -> DetailSection(
                this.state as String,
                (this.content as QbotDetail).body,
                this.holder as DetailStyle,
                this.callback as String,
            )
            // Kind 7: content is an optional open handler. Without one, the row is not expandable
            // and its click does nothing. Running is always false in this branch.
            7 -> {
                val onOpen = this.content as (() -> Unit)?
                val toolUse = this.state as ToolUse
                val record = this.callback as ToolCallRecord
                // An unparsable timestamp falls back to the epoch.
                val startedAt = runCatching { Instant.parse(record.timestamp) }.getOrDefault(Instant.EPOCH)
                ToolUseRow(
                    toolUse,
                    startedAt,
                    { onOpen?.invoke() },
                    this.holder as Modifier,
                    expandable = onOpen != null,
                    running = false,
                )
            }
            else -> QbotJobPanel(
                this.state as QbotJobState,
                this.content as () -> Unit,
                this.callback as (Unit) -> Unit,
                this.holder as (Unit) -> Unit,
            )
        }
    }
}
