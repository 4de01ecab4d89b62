package app.chat

import toolgroup.flattenToolUse
import android.graphics.Bitmap
import android.text.format.Formatter
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.Approval
import app.model.ApprovalBlock
import app.model.ApprovalStatus
import app.model.ArtifactFileKind
import app.model.AskUserBlock
import app.model.AskUserPrompt
import app.model.ConsecutiveGroup
import app.model.DeliveredArtifactFile
import app.model.FileAttachmentContent
import app.model.ImageContent
import app.model.MarkdownBlock
import app.model.MergedGroup
import app.model.Message2
import app.model.MessagePart
import app.model.OwnerLookup
import app.model.PromptAnswer
import app.model.RunStatus
import app.model.Single
import app.model.ToolUse
import app.model.ToolUseBlock
import app.model.ToolUseClassifier
import app.model.ToolUseGroup
import app.model.ToolUseUtils
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import documents.SiteDocument
import model.FilePreviewMode
import support.AppHelpers
import java.time.Instant

// The pieces app.chat.renderMessage (ArtifactRenderer) draws a message with, over the built model.

/**
 * Text and tools that alternate (text, tools, more text) split into parts, each its text then its
 * tools, so the text stays in order with the tools; a message of one such run gives no parts.
 */
fun splitMessageParts(message: Message2): List<Pair<String, List<MessagePart>>> {
    val parts = ArrayList<Pair<String, List<MessagePart>>>()
    var current = ArrayList<MessagePart>()
    var sawTool = false
    for (part in message.content) {
        if (part is MarkdownBlock && sawTool && part.text.isNotBlank()) {
            parts += "${message.messageId}#${parts.size}" to current
            current = ArrayList()
            sawTool = false
        }
        if (part is ToolUseBlock) sawTool = true
        current += part
    }
    if (parts.isEmpty()) return emptyList()
    parts += "${message.messageId}#${parts.size}" to current
    return parts
}

/** The message as plain, selectable text. */
@Composable
fun PlainMessageText(text: String) {
    SelectionContainer {
        Text(text, color = getThemeLocals().textPrimary, fontSize = 16.sp, lineHeight = 24.sp)
    }
}

/**
 * A markdown part of the message body, before, between or after its step cards: drawn by the
 * DeviceScreens.ShowArtifactList, so links to the conversation's site files show as their
 * file cards.
 */
@Composable
fun MarkdownSegment(text: String, message: Message2, placement: MarkdownSegmentPlacement) {
    Column(Modifier.fillMaxWidth().testTag("message.markdown.${placement.name.lowercase()}"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        DeviceScreens.ShowArtifactList(text, useArtifacts = true)
    }
}

/**
 * The approval each tool use waits on, by tool use id: an approval linked to its request id, or
 * one of the message's approvals for the same tool, while it is neither decided here nor settled.
 */
fun toolUseApprovalLookup(
    content: List<MessagePart>,
    handledApprovalIds: Set<String>,
    approvalLinks: Map<String, Approval>,
    approvalState: (String) -> OwnerLookup,
): Map<String, Approval> {
    val approvals = content.mapNotNull { (it as? ApprovalBlock)?.approval }
    val lookup = LinkedHashMap<String, Approval>()
    for (toolUse in content.mapNotNull { (it as? ToolUseBlock)?.toolUse }) {
        val approval = approvalLinks[toolUse.id]
            ?: approvals.firstOrNull { it.toolName != null && it.toolName == toolUse.name }
            ?: continue
        val open = approval.status == ApprovalStatus.PENDING &&
            approval.id !in handledApprovalIds && approvalState(approval.id) !is app.model.Submitted
        if (open) lookup[toolUse.id] = approval
    }
    return lookup
}

/** Placeholders still streaming and plan-mode switches are not shown as tool rows. */
internal fun ToolUseUtils.isHidden(toolUse: ToolUse): Boolean =
    toolUse.isStreamingPlaceholder || ToolUseClassifier.classify(toolUse) == app.model.ToolKind.ENTER_PLAN_MODE

/** What the tool reported. */
val ToolUse.output: String?
    get() = summary

/** The tool's title as a row shows it: its kind's label, or its own name for a generic tool. */
val ToolUse.title: String
    get() = ToolUseClassifier.classify(this).let { if (it == app.model.ToolKind.GENERIC) name else it.label }

val FileAttachmentContent.path: String
    get() = mountPath?.takeIf { it.isNotBlank() } ?: filename

val FileAttachmentContent.name: String
    get() = displayName

val DeliveredArtifactFile.name: String
    get() = fileName

/** What changes when the file is delivered again: its delivery, its update time or its mtime. */
val DeliveredArtifactFile.version: String?
    get() = deliveryID ?: updatedAtEpochMs?.toString() ?: positiveMtime?.toString()

val ImageContent.name: String?
    get() = label

/** The user's answer to the approval: its feedback, or the option chosen. */
val Approval.response: Any?
    get() = feedback ?: selectedOption

val AskUserBlock.prompt: AskUserPrompt
    get() = askUser

/** A prompt is answered once each of its questions holds an answer. */
val AskUserPrompt.answered: Boolean
    get() = questions.isNotEmpty() && questions.all { it.answers.isNotEmpty() }

/** Whether the approval, once granted, covers this tool: it names the tool, or runs its command. */
fun AppHelpers.isAutoApproved(tool: ToolUse, approval: Approval): Boolean =
    (approval.toolName != null && approval.toolName.equals(tool.name, ignoreCase = true)) ||
        (approval.command != null && app.tools.extractCommand(tool.input)?.trim() == approval.command.trim())

val ToolUseListSpacing: Dp = 8.dp

val LocalImageStripMaxWidth = staticCompositionLocalOf { 560.dp }
val LocalMediaCornerRadius = staticCompositionLocalOf { 12.dp }
val LocalFileCardMaxWidth = staticCompositionLocalOf { 560.dp }

/** An image of the message decoded for the grid: its content, its bytes and its thumbnail. */
class DecodedImage(val content: ImageContent, val bytes: ByteArray, val thumbnail: Bitmap)

/** The icon of a file's kind. */
@Composable
fun FileTypeIcon(kind: ArtifactFileKind, name: String? = null) {
    val glyph = when (kind) {
        ArtifactFileKind.FOLDER -> IconGlyph.FolderLine
        ArtifactFileKind.CODE -> IconGlyph.FileCodeLine
        ArtifactFileKind.HTML -> IconGlyph.Html5Line
        ArtifactFileKind.MARKDOWN -> IconGlyph.MarkdownLine
        ArtifactFileKind.IMAGE -> IconGlyph.FileImageLine
        ArtifactFileKind.AUDIO -> IconGlyph.MusicFill
        ArtifactFileKind.VIDEO -> IconGlyph.VideoFill
        ArtifactFileKind.ARCHIVE -> IconGlyph.FileZipLine
        ArtifactFileKind.PDF -> IconGlyph.FilePdfLine
        ArtifactFileKind.DOCUMENT -> IconGlyph.FileWordLine
        ArtifactFileKind.SPREADSHEET -> IconGlyph.FileExcelLine
        ArtifactFileKind.PRESENTATION -> IconGlyph.FilePptLine
        else -> IconGlyph.FileLine
    }
    Box(Modifier.size(40.dp).testTag("file.icon.${name ?: kind.name.lowercase()}"), contentAlignment = Alignment.Center) {
        drawGlyph(glyph, 24.sp, getThemeLocals().textSecondary)
    }
}

/** A delivered file: its icon, name and size; a tap opens it. */
@Composable
fun DeliveredFileCard(
    file: DeliveredArtifactFile,
    onClick: () -> Unit,
    previewMode: FilePreviewMode,
    showImagePreviews: Boolean,
) {
    val context = LocalContext.current
    val kind = FileTypeClassifierKinds.classify(file)
    val subtitle = file.sizeBytes?.takeIf { it >= 0L }?.let { Formatter.formatShortFileSize(context, it) }
        ?: file.mimeType?.takeIf { it.isNotBlank() }
    val shape = RoundedCornerShape(12.dp)
    Row(
        Modifier
            .widthIn(max = LocalFileCardMaxWidth.current)
            .fillMaxWidth()
            .background(getThemeLocals().surfaceContainerHigh, shape)
            .border(0.8.dp, getThemeLocals().outline, shape)
            .clickable(onClick = onClick)
            .testTag("artifact.fileCard")
            .padding(start = 8.dp, top = 12.dp, end = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An image file shows its kind's icon too when previews are off.
        FileTypeIcon(if (kind == ArtifactFileKind.IMAGE && !showImagePreviews) ArtifactFileKind.FILE else kind, file.fileName)
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Text(file.fileName, color = getThemeLocals().textPrimary, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (subtitle != null) {
                Text(subtitle, color = getThemeLocals().textTertiary, fontSize = 12.sp, maxLines = 1)
            }
        }
        drawGlyph(IconGlyph.ArrowRightSLine, 16.sp, getThemeLocals().textSecondary)
    }
}

/** ArtifactFileKind's classifier (a Java enum's companion, which Kotlin can't name as one). */
internal object FileTypeClassifierKinds {
    fun classify(file: DeliveredArtifactFile): ArtifactFileKind = app.model.FileTypeClassifier.classify(file)
}

/** Shows a delivered HTML page inline; the screens that can host one provide it. */
fun interface SiteDocumentHost {
    @Composable
    fun Preview(document: SiteDocument)
}

val LocalSiteDocumentHost = compositionLocalOf<SiteDocumentHost?> { null }

@Composable
fun SiteDocumentPreview(document: SiteDocument) {
    LocalSiteDocumentHost.current?.Preview(document)
}

/**
 * One tool row: the kind's icon, the title (with the count of a group), the status; a row whose
 * tool waits on an approval says so. A tap opens the details ([onClick]); a long press hands the
 * group to [onAction].
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun ToolUseGroupRow(
    group: ToolUseGroup,
    createdAt: Instant,
    onClick: (ToolUseGroup) -> Unit,
    modifier: Modifier?,
    handledApprovalIds: Set<String>,
    approvalLookup: Map<String, Approval>,
    flat: Boolean,
    onAction: (ToolUseGroup) -> Unit,
) {
    val tools = group.flattenToolUse()
    val first = tools.firstOrNull() ?: return
    val kind = ToolUseClassifier.classify(first)
    val waiting = tools.any { approvalLookup[it.id]?.id?.let { id -> id !in handledApprovalIds } == true }
    val failed = tools.any { it.status == RunStatus.FAILED }
    val running = tools.any { it.status != RunStatus.COMPLETED && it.status != RunStatus.FAILED }
    val title = if (tools.size > 1 && !flat) "${kind.label} · ${tools.size}" else first.title
    val shape = RoundedCornerShape(10.dp)
    Row(
        (modifier ?: Modifier)
            .fillMaxWidth()
            .background(getThemeLocals().surfaceContainerHigh, shape)
            .combinedClickable(onClick = { onClick(group) }, onLongClick = { onAction(group) })
            .testTag("message.toolUse.${first.id}")
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(kind.icon, 16.sp, getThemeLocals().textSecondary)
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = getThemeLocals().textPrimary, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            val detail = first.summary?.takeIf { it.isNotBlank() && tools.size == 1 }
            if (detail != null) {
                Text(detail, color = getThemeLocals().textTertiary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        val status = when {
            waiting -> IconGlyph.QuestionnaireLine
            failed -> IconGlyph.CloseCircleLine
            running -> null
            else -> IconGlyph.CheckLine
        }
        if (status != null) drawGlyph(status, 14.sp, getThemeLocals().textSecondary)
    }
}

/**
 * A question the agent asks: each question's options as chips (one, or several when the question
 * allows), or a text field; submit sends the answers by question id, dismiss skips the prompt.
 */
@Composable
fun AskUserCard(
    prompt: AskUserPrompt,
    state: PromptAnswer,
    onSubmit: (AskUserPrompt, Map<String, String>) -> Unit,
    onDismiss: () -> Unit,
    draft: AskUserDraft? = null,
) {
    // The chat overlay hands its cached draft, so answers typed there outlive the card.
    val answers = remember(prompt.id, draft) { draft?.answers ?: mutableStateMapOf<String, String>() }
    val sending = state is app.model.AnsweredState
    val shape = RoundedCornerShape(12.dp)
    Column(
        Modifier
            .fillMaxWidth()
            .background(getThemeLocals().surfaceContainerHigh, shape)
            .border(0.8.dp, getThemeLocals().outline, shape)
            .testTag("message.askUser.card")
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(prompt.title, color = getThemeLocals().textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        for (question in prompt.questions) {
            Text(question.prompt, color = getThemeLocals().textSecondary, fontSize = 14.sp)
            if (question.options.isEmpty()) {
                OutlinedTextField(
                    value = answers[question.id].orEmpty(),
                    onValueChange = { answers[question.id] = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !sending,
                    placeholder = question.placeholder?.let { { Text(it) } },
                )
            } else {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (option in question.options) {
                        val chosen = answers[question.id].orEmpty().split('\n').contains(option.label)
                        FilterChip(
                            selected = chosen,
                            enabled = !sending,
                            onClick = {
                                val current = answers[question.id].orEmpty().split('\n').filter { it.isNotEmpty() }
                                answers[question.id] = when {
                                    !question.multiSelect -> option.label
                                    chosen -> (current - option.label).joinToString("\n")
                                    else -> (current + option.label).joinToString("\n")
                                }
                            },
                            label = { Text(option.label) },
                        )
                    }
                }
            }
        }
        if (state is app.model.Failed) {
            Text(state.error.message, color = getThemeLocals().textSecondary, fontSize = 12.sp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val complete = prompt.questions.all { !answers[it.id].isNullOrBlank() }
            Button(onClick = { onSubmit(prompt, answers.toMap()) }, enabled = complete && !sending) {
                Text(app.diagnostics.localizedString(2131887378))
            }
            OutlinedButton(onClick = onDismiss, enabled = !sending) {
                Text(app.diagnostics.localizedString(R.string.common_cancel))
            }
        }
    }
}

/** A prompt already answered: its title and each question with its answer. */
@Composable
fun AnsweredAskUserCard(prompt: AskUserPrompt) {
    val shape = RoundedCornerShape(12.dp)
    Column(
        Modifier
            .fillMaxWidth()
            .background(getThemeLocals().surfaceContainerHigh, shape)
            .testTag("message.askUser.answered")
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(prompt.title, color = getThemeLocals().textSecondary, fontSize = 14.sp)
        for (question in prompt.questions) {
            Text(question.prompt, color = getThemeLocals().textTertiary, fontSize = 12.sp)
            Text(question.answers.joinToString(", "), color = getThemeLocals().textPrimary, fontSize = 14.sp)
        }
    }
}

/** A sheet with the group's tools: each one's title, status, input and what it reported. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToolUseDetailSheet(group: ToolUseGroup, handledApprovalIds: Set<String>, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp).testTag("toolUse.detailSheet"),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            for (tool in group.flattenToolUse()) {
                Text(tool.title, color = getThemeLocals().textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                Text(tool.status.name.lowercase(), color = getThemeLocals().textSecondary, fontSize = 12.sp)
                if (tool.input.isNotBlank()) {
                    SelectionContainer { Text(tool.input, color = getThemeLocals().textSecondary, fontSize = 13.sp) }
                }
                tool.output?.takeIf { it.isNotBlank() }?.let { output ->
                    SelectionContainer { Text(output, color = getThemeLocals().textPrimary, fontSize = 13.sp) }
                }
            }
        }
    }
}

/** [normalizeText] of a text that may be missing (an empty one). */
fun normalizeText(text: String?): String = normalizeText(text.orEmpty())
