/*
 * Helpers for the chat message list: appending text to a draft, deciding whether a message can be
 * sent, and classifying session rows as thinking placeholders, user messages, visible content or
 * rows waiting for approval or an answer. A thread's flags and connection state choose its device
 * icon, and buildDeviceLabel joins the device name and title into one styled label. Small
 * composables draw a centered spinner, an interrupted notice and a warning line.
 * hasActiveToolsAfterLastUserMessage scans the rows after the newest user message for tool calls
 * that are still pending or running.
 */
@file:JvmName("ChatMessageUtilsKt")
@file:JvmMultifileClass
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import app.chat.ui.ThinkingDotDimens
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.model.ConversationThread
import app.model.ConnectionState
import app.content.isVisibleContent
import app.model.Message2
import app.model.MessageRole
import app.model.Listing as SessionEntry
import app.model.Listing
import app.model.AskUserBlock
import app.model.ApprovalBlock
import app.model.EventPayloadSingle
import androidx.compose.foundation.layout.height
import app.ui.drawGlyph
import app.diagnostics.LocalizedStrings
import app.ui.getThemeLocals
import app.model.EventPayloadSingle as MessageListing
import app.model.ToolUseBlock as ToolCallPart
import app.model.MergedTools as ToolGroupListing
import app.model.ApprovalQueue as TextListing
import app.model.RunStatus as ToolStatus

// Back from the piece (built by nothing: no file reads it).
internal val TimelineDefaultAvatarSize = ThinkingDotDimens.dotGap

/**
 * Matches a self-closing user-uploaded-file tag in any letter case. The \b stops a longer tag name
 * from matching, and [^>]* takes the attributes without crossing a '>'. For example,
 * <USER-UPLOADED-FILE id="a"/> matches, but an open tag without "/>" does not.
 */
internal val UserUploadPattern = Regex(
"<user-uploaded-file\\b[^>]*\\/>",
RegexOption.IGNORE_CASE,
)
internal val BottomAnchorExtraSpacing = 160.dp
internal val HistoryPrependOffsetCompensation = 36.dp


/** 居中显示的小号加载进度圈，颜色取当前文字主题的次要色。 */
@Composable
internal fun LoadingSpinnerBlock() {
    // The box fills the width and adds 8dp above and below, so the spinner sits centered on its
    // own line.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // No progress value is passed, so the indicator spins indefinitely; it is 20dp across with
        // a 2dp stroke.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = getThemeLocals().textMuted,
            strokeWidth = 2.dp,
        )
    }
}

/**
 * Returns the state's current value; a read inside a composable subscribes it to later changes.
 */
private inline fun State<Boolean>.readBoolean(): Boolean = value

private inline fun State<String>.readString(): String = value


/**
 * Returns true exactly when the row is a thinking placeholder, by the same check
 * isThinkingPlaceholder uses.
 */
private fun isPendingUpload(value: Listing): Boolean {
    return value.isThinkingPlaceholder()
}

/**
 * 把 text 追加到 existingDraft：
 * - text 去掉首尾空白后为空时直接返回 existingDraft
 * - existingDraft 为空白时直接返回去掉首尾空白的 text
 * - existingDraft 末尾已经以换行结尾时不再补一个换行，直接拼上
 * - 否则在中间补一个换行
 */
internal fun appendDraftText(existingDraft: String, text: String): String {
    val trimmed = text.trim()
    if (trimmed.isEmpty()) return existingDraft
    if (existingDraft.isBlank()) return trimmed
    // Only existingDraft's end is checked, and it is never trimmed. "hi" plus "  there " gives
    // "hi\nthere", "hi\n" plus "x" gives "hi\nx", and "hi " plus "x" gives "hi \nx".
    val needsLeadingNewline = existingDraft.endsWith("\n").not()
    return existingDraft + (if (needsLeadingNewline) "\n" else "") + trimmed
}

/** The average height (px) of the rows [layoutInfo] shows, for the triggers that log it (PrefetchTrigger). */
internal fun averageItemHeight(layoutInfo: LazyListLayoutInfo): Int = layoutInfo.averageItemHeight()

/**
 * The JVM name keeps this extension apart from the public averageItemHeight(layoutInfo), which
 * would otherwise compile to the same static signature.
 */
@JvmName("averageItemHeightOfLayout")
private fun LazyListLayoutInfo.averageItemHeight(): Int {
    // An empty viewport returns 0 rather than dividing by zero.
    if (visibleItemsInfo.isEmpty()) return 0
    // Integer division rounds down: sizes 100, 120 and 125 give 345 / 3 = 115.
    return visibleItemsInfo.sumOf { it.size } / visibleItemsInfo.size
}

/**
 * A null thread gets the plain laptop icon. Cloud is checked first, so a cloud thread never shows
 * an offline icon, and a thread flagged both IDE and CLI gets the IDE icon. Only DISCONNECTED
 * counts as offline.
 */
private fun ConversationThread?.toDeviceIcon(): IconGlyph {
    if (this == null) return IconGlyph.MacbookLine
    val offline = connectionState == ConnectionState.DISCONNECTED
    return when {
        isCloud() -> IconGlyph.CloudLine
        isIde() -> if (offline) IconGlyph.MacbookBannedLine else IconGlyph.MacbookLine
        isCli() -> if (offline) IconGlyph.CodeBannedLine else IconGlyph.TerminalBoxLine
        else -> if (offline) IconGlyph.MacbookBannedLine else IconGlyph.MacbookLine
    }
}

// 无标题时只显示设备名；设备名为空白或与标题相同（忽略大小写）时只显示标题；
// 否则显示“设备名 · 标题”，中间的分隔点使用单独的字号与字重。
internal fun buildDeviceLabel(
    deviceName: String,
    rawTitle: String?,
    isCompact: Boolean,
): AnnotatedString {
    // A null, empty or all-whitespace title becomes null, and the label is then the device name
    // alone.
    val resolvedTitle = rawTitle?.trim()?.takeIf { it.isNotEmpty() }
    if (resolvedTitle == null) {
        // Compact mode shortens only the device name; the title is never cut.
        return AnnotatedString(if (isCompact) truncateTitle(deviceName) else deviceName)
    }
    // Device "Laptop" with title "laptop" matches case-insensitively, so the label is just
    // "laptop"; a blank device name also leaves only the title.
    val showTitle = !deviceName.isBlank() && !deviceName.equals(resolvedTitle, ignoreCase = true)
    if (!showTitle) {
        return AnnotatedString(resolvedTitle)
    }
    val displayDeviceLabel = if (isCompact) truncateTitle(deviceName) else deviceName
    val displayTitle = resolvedTitle
    // Builds, for example, "Laptop · Fix bug", where only the middle dot gets 14sp medium weight.
    return AnnotatedString.Builder().apply {
        append(displayDeviceLabel)
        append(" ")
        withStyle(SpanStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)) {
            append("·")
        }
        append(" ")
        append(displayTitle)
    }.toAnnotatedString()
}

private val USER_UPLOAD_PATTERN = Regex(
    pattern = """<user-uploaded-file\b[^>]*\/>""",
    option = RegexOption.IGNORE_CASE
)

internal fun isSendable(
    sending: Boolean,
    isOffline: Boolean,
    showLoginBanner: Boolean,
    modeError: String?,
    isContentBlank: Boolean,
    hasPendingAttachments: Boolean
): Boolean {
    // Offline blocks sending unless attachments are pending, and blank content always blocks. Not
    // sending, offline, with attachments, no banner, no mode error and non-blank content gives
    // true.
    return !sending && (!isOffline || hasPendingAttachments) && !showLoginBanner &&
        modeError == null && !isContentBlank
}

/**
 * 是否是占位消息（thinking 占位气泡）。
 */
@JvmName("isThinkingPlaceholderEntry")
private fun SessionEntry.isThinkingPlaceholder(): Boolean {
    // Rows that are not EventPayloadSingle, or that have no message or semantic type, compare null
    // to the string and give false. Lowercasing lets "Thinking_Placeholder" match.
    return (this as? app.model.EventPayloadSingle)
        ?.message?.semanticType?.lowercase() == "thinking_placeholder"
}

/**
 * The JVM name keeps this extension apart from the internal isUserMessage(entry), whose static
 * signature would be the same.
 */
@JvmName("isUserMessageEntry")
private fun SessionEntry.isUserMessage(): Boolean {
    return (this as? app.model.EventPayloadSingle)
        ?.message?.role == MessageRole.USER
}

/**
 * Returns the row's message only when isVisibleContent accepts it; other row kinds and hidden
 * messages give null.
 */
internal fun SessionEntry.asVisibleContent(): Message2? {
    return (this as? app.model.EventPayloadSingle)?.message?.takeIf { it.isVisibleContent() }
}

/**
 * False when disabled and also when the count is zero or negative.
 */
fun isPositiveAndEnabled(count: Int, enabled: Boolean): Boolean {
    return enabled && count > 0
}

// -- Workspace selection ----------------------------------------------------

// Trims the text and shortens it to 12 characters followed by an ellipsis.
fun truncateLabel(text: String): String {
    val trimmed = text.trim()
    if (trimmed.length <= 12) {
        return trimmed
    }
    // Trimming after the cut drops a space left at the end: "hello world foo" keeps "hello world "
    // and returns "hello world…". Text of exactly 12 characters after trimming comes back
    // unchanged.
    return trimmed.take(12).trim() + "\u2026"
}

internal fun setState(mutableState: androidx.compose.runtime.MutableState<Boolean>, boolean: Boolean) {
    mutableState.value = boolean
}

// Composable helpers for chat message rows: source link icon, interruption notice,
// feedback bar and its action buttons.
@Composable
fun renderEmptyState() {
  // Lays out a full-width row with 8dp top padding and 4dp between items. It shows the interrupted
  // glyph and a localized string, both in the theme's secondary text color.
  val measure = Arrangement.spacedBy((4f).dp)
  val wrapContentHeight = Alignment.CenterVertically
  val padded = Modifier.fillMaxWidth(1.0f).padding(top = 8f.dp)
  Row(padded, horizontalArrangement = measure, verticalAlignment = wrapContentHeight) {
    val color = getThemeLocals().textSecondary
    drawGlyph(IconGlyph.InterruptedLine, 16.sp, color)
    Text(LocalizedStrings.getLocalizedString(2131886848), color = color, fontSize = 15.sp, lineHeight = 22.sp)
  }
}

/**
 * The same row layout as renderEmptyState, but with a warning glyph and caller-supplied text in
 * the theme's warning color.
 */
@Composable
fun showWarningText(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, and the full width and top padding are then chained onto
    // it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(
            glyph = IconGlyph.ErrorWarningLine,
            size = 16.sp,
            color = getThemeLocals().warning,
        )
        Text(
            text = text,
            color = getThemeLocals().warning,
            fontSize = 15.sp,
            lineHeight = 22.sp
        )
    }
}

// The turn partition (ChatMessageUtils) reads these rules of a row by plain calls.
internal fun isThinkingPlaceholder(entry: SessionEntry): Boolean = entry.isThinkingPlaceholder()

internal fun isUserMessage(entry: SessionEntry): Boolean = entry.isUserMessage()

/**
 * The JVM name avoids a clash with the asVisibleContent extension, which compiles to the same
 * static signature.
 */
@JvmName("asVisibleContentOf")
internal fun asVisibleContent(entry: SessionEntry): Message2? = entry.asVisibleContent()

/** The input a row waits for: "approval" or "ask_user" when its message holds such a block, else null. */
internal fun findPendingInputType(entry: SessionEntry): String? {
    val content = (entry as? app.model.EventPayloadSingle)?.message?.content ?: return null
    return when {
        // Approval is checked first, so a message holding both block kinds reports "approval".
        content.any { it is app.model.ApprovalBlock } -> "approval"
        content.any { it is app.model.AskUserBlock } -> "ask_user"
        else -> null
    }
}

// The device label's pieces (toDeviceIcon, buildDeviceLabel) over the built thread: its
// connection, its environment kind (a CLI session runs through the bridge) and the compact
// title's length.
private val ConversationThread.connectionState: ConnectionState
    get() = connectionStatus

private fun ConversationThread.isCloud(): Boolean = isCloud

private fun ConversationThread.isIde(): Boolean = isIde

/**
 * A thread counts as CLI when its isBridge flag is set.
 */
private fun ConversationThread.isCli(): Boolean = isBridge

private const val COMPACT_TITLE_LENGTH = 16

/** A name cut to the compact length, with an ellipsis when it was longer. */
private fun truncateTitle(name: String): String =
    if (name.length <= COMPACT_TITLE_LENGTH) name else name.take(COMPACT_TITLE_LENGTH).trimEnd() + "…"

// ---- The warning text in the Java call form app.auth2.RouteDispatchAction (kind 1) restarts ----
fun showWarningText(changed: Int, defaults: Int, composer: androidx.compose.runtime.Composer, modifier: Modifier, text: String) =
    app.navigation.restartGroup(composer, 0x7f1a0006, changed, app.auth2.RouteDispatchAction(text, modifier, changed, defaults, 1)) {
        // Calls the two-argument composable with the captured text and modifier each time the
        // group runs.
        showWarningText(text, modifier)
    }

// 最后一条用户消息之后，是否还有处于 PENDING / RUNNING 状态的工具调用。
private fun hasActiveToolsAfterLastUserMessage(items: List<Listing>): Boolean {
    // With no user message the index is -1, and the function returns false at once.
    val lastUserIndex = items.indexOfLast { it.isUserMessage() }
    if (lastUserIndex < 0) return false
    // Only rows after the last user message are scanned. For [user, message with a RUNNING tool]
    // the result is true, and a user message in the last row gives false. Approval-queue rows and
    // any other row kinds never count.
    return items.asSequence().drop(lastUserIndex + 1).any { item ->
        when (item) {
            is MessageListing -> item.message.parts.any { part ->
                part is ToolCallPart &&
                    (part.toolCall.status == ToolStatus.PENDING || part.toolCall.status == ToolStatus.RUNNING)
            }
            is ToolGroupListing -> item.group.allToolCalls().any {
                it.status == ToolStatus.PENDING || it.status == ToolStatus.RUNNING
            }
            is TextListing -> false
            else -> false
        }
    }
}

// The row shapes hasActiveToolsAfterLastUserMessage reads, over the built rows: a message row's
// parts are its content blocks, a tool block's call is its tool use (DeviceScreenParts), a merged row's calls are its
// group's tools.
internal val Message2.parts: List<app.model.MessagePart>
    get() = content

/**
 * A group's tool calls are whatever its flattenItems() returns, and those are checked for PENDING
 * or RUNNING status.
 */
private fun app.model.ConsecutiveGroup.allToolCalls(): List<app.model.ToolUse> = flattenItems()

