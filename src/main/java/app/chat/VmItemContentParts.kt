package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.diagnostics.LocalAppLocalization
import app.diagnostics.localizedString
import app.model.Approval
import app.model.AskUserPrompt
import app.model.DeliveredArtifactFile
import app.model.FileAttachmentContent
import app.model.ToolUse
import app.model.VmHistoryItem
import app.model.VmTimelineItem
import app.ui.getThemeLocals
import com.alnevio.mobile.R

/*
 * The VM item's parts that VmItemContent (ConversationTimelineKt.kt) calls and no file held: each written from that
 * one call, in the plainest form it makes clear.
 */

private fun Modifier.clickableIf(onClick: (() -> Unit)?): Modifier =
    if (onClick == null) this else clickable(onClick = onClick)

/** A user message: the sender's label, when given, over its content on the surface colour. */
@Composable
fun UserMessageBubble(senderLabel: String?, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (senderLabel != null) {
            Text(senderLabel, color = getThemeLocals().textTertiary, style = MaterialTheme.typography.labelMedium)
        }
        Box(Modifier.background(getThemeLocals().surfaceContainerHigh, RoundedCornerShape(12.dp)).padding(12.dp)) {
            content()
        }
    }
}

/** A user message's text, its uploads, and a retry link when [onRetry] is given. */
@Composable
internal fun UserMessageContent(
    details: VmItemPresentation,
    item: VmHistoryItem,
    onRetry: ((VmTimelineItem) -> Unit)?,
    value: VmTimelineItem,
    onAttachment: ((FileAttachmentContent) -> Unit)?,
    onArtifact: (DeliveredArtifactFile) -> Unit,
    canOpenArtifacts: Boolean,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        val text = details.text
        if (text != null) {
            MarkdownText(text)
        }
        UploadedFilesSection(details.uploads, value.scope.sessionID, onAttachment, onArtifact, canOpenArtifacts)
        if (onRetry != null) {
            Text(
                stringResource(R.string.retry),
                Modifier.clickable { onRetry(value) }.testTag("conversation.vmRetry.${item.itemID}"),
                color = getThemeLocals().textSecondary,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/** An ask-user prompt's title over [content]; [readOnly] (its one caller's) draws no answer controls. */
@Composable
fun AskUserQuestionCard(prompt: AskUserPrompt, readOnly: Boolean, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(prompt.title, color = getThemeLocals().textPrimary, style = MaterialTheme.typography.titleSmall)
        content()
    }
}

/** Each question of the item with its answers. */
@Composable
internal fun QuestionAnswers(details: VmItemPresentation) {
    for (question in details.questions) {
        Text(question.question, color = getThemeLocals().textSecondary, style = MaterialTheme.typography.bodyMedium)
        if (question.answers.isNotEmpty()) {
            Text(question.answers.joinToString(", "), color = getThemeLocals().textPrimary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** A permission request: its title and detail (else its command); tapping it runs [onClick] when given. */
@Composable
fun PermissionCard(permission: Approval, onClick: (() -> Unit)?, modifier: Modifier) {
    Column(modifier.clickableIf(onClick), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(permission.title, color = getThemeLocals().textPrimary, style = MaterialTheme.typography.titleSmall)
        val body = permission.detail ?: permission.command
        if (body != null) {
            Text(body, color = getThemeLocals().textSecondary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** A tool item's card around [content]. */
@Composable
internal fun ToolCallCard(value: VmTimelineItem, details: VmItemPresentation, content: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth().background(getThemeLocals().surfaceContainerHigh, RoundedCornerShape(12.dp)).padding(12.dp)) {
        content()
    }
}

/** A tool's name and summary; tapping it runs [onClick] when given. */
@Composable
fun ToolSummary(tool: ToolUse, onClick: (() -> Unit)?, modifier: Modifier, item: VmHistoryItem) {
    Column(modifier.clickableIf(onClick), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(tool.name, color = getThemeLocals().textPrimary, style = MaterialTheme.typography.titleSmall)
        val summary = tool.summary
        if (!summary.isNullOrBlank()) {
            Text(summary, color = getThemeLocals().textTertiary, style = MaterialTheme.typography.bodyMedium, maxLines = 2)
        }
    }
}

/** Where the context was compressed: a divider (the call gives nothing to write). */
@Composable
fun ContextCompressionNotice() {
    HorizontalDivider(Modifier.fillMaxWidth().padding(vertical = 8.dp), color = getThemeLocals().outline)
}

/** A warning item's text in the app's language (else the system's; Chinese or English), with the warning glyph. */
@Composable
internal fun VmWarning(warning: VmWarningText?) {
    val chinese = (LocalAppLocalization.current?.resolvedLanguage?.collectAsState()?.value?.toLocale() ?: LocalConfiguration.current.locales[0]).language == "zh"
    val text = (if (chinese) warning?.chinese ?: warning?.english else warning?.english ?: warning?.chinese) ?: return
    showWarningText(text)
}

/** The thinking item's header; tapping it runs [onClick] when [enabled]. */
@Composable
fun ThinkingHeader(onClick: () -> Unit, modifier: Modifier, enabled: Boolean) {
    Text(
        localizedString(R.string.conversation_thinking_title),
        modifier.clickable(enabled = enabled, onClick = onClick),
        color = getThemeLocals().textSecondary,
        style = MaterialTheme.typography.labelLarge,
    )
}

/** The thinking text, in the secondary colour. */
@Composable
fun ThinkingText(text: String) {
    Text(text, color = getThemeLocals().textSecondary, style = MaterialTheme.typography.bodyMedium)
}

/** A process group: its label and operation count; tapping it runs [onClick]. */
@Composable
fun ProcessGroupRow(operationCount: Int?, onClick: () -> Unit, modifier: Modifier, label: String) {
    Row(modifier.fillMaxWidth().clickable(onClick = onClick), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(label, color = getThemeLocals().textPrimary, style = MaterialTheme.typography.titleSmall)
        if (operationCount != null) {
            Text("$operationCount", color = getThemeLocals().textTertiary, style = MaterialTheme.typography.labelMedium)
        }
    }
}

/**
 * A markdown row whose plan keeps the document together (footnotes): the whole document, drawn once, on the row of
 * its first block (a guess from the one call; no frame gives its body).
 */
@Composable
internal fun VmGroupSummary(markdown: VmPreparedMarkdown, row: ConversationRenderRow) {
    if (row.blockIndex == 0) MarkdownText(markdown.plan.sourceText)
}

/** The item under its last markdown row: MainContentLambda kind 0 (its files and open link, then [trailing]). */
@Composable
internal fun VmGroupedItem(
    entry: VmTimelineItem, markdown: VmPreparedMarkdown, onOpen: (VmTimelineItem, VmHistoryItem) -> Unit,
    onArtifact: (DeliveredArtifactFile) -> Unit, canOpenArtifacts: Boolean, trailing: @Composable () -> Unit,
) {
    MainContentLambda(entry, markdown, onOpen, onArtifact, canOpenArtifacts, trailing, 0).invoke(currentComposer, 0)
}
