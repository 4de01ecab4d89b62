package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.launch
import app.ui.IconGlyph

/**
 * Matches self-closing tags only, such as <user-uploaded-file name="x"/>; the \b keeps longer tag
 * names like user-uploaded-files from matching, and case is ignored.
 */
internal val UserUploadPattern = Regex(
"<user-uploaded-file\\b[^>]*\\/>",
RegexOption.IGNORE_CASE,
)
internal val TimelineDefaultAvatarSize = ThinkingDotDimens.dotGap
internal val BottomAnchorExtraSpacing = 160.dp
internal val HistoryPrependOffsetCompensation = 36.dp


/** 居中显示的小号加载进度圈，颜色取当前文字主题的次要色。 */
@Composable
private fun LoadingSpinnerBlock() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = LocalRuntimeTextTheme.current.textMuted,
            strokeWidth = 2.dp,
        )
    }
}

@Composable
private fun LoadFailedBanner(
    action: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ErrorWarningBanner(
        modifier = modifier,
        text = "加载失败，点击重试",
        action = action,
    )
}

@Composable
private fun WarningNoticeBanner(
    action: () -> Unit,
) {
    // 居中的可点击提示条：警告图标 + 最多两行的提示文字。
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .pressAlphaClickable(0.6f, action)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                symbol = IconGlyph.ErrorWarningLine,
                size = 14.sp,
                tint = LocalRuntimeTextTheme.current.textMuted,
            )
            Text(
                text = stringResource(2131887022),
                fontSize = 13.sp,
                lineHeight = 18.sp,
                textAlign = TextAlign.Center,
                maxLines = 2,
                color = LocalRuntimeTextTheme.current.textMuted,
            )
        }
    }
}

@Composable
private fun UnreadMessagesBanner(
    count: Int,
    action: () -> Unit,
) {
    // One shape drives shadow, background, border and clip so the outline stays consistent; clip
    // comes before clickable so the press ripple stays inside the pill.
    val bannerShape = CircleShape
    Box(
        modifier = Modifier
            .shadow(
                elevation = 16.dp,
                shape = bannerShape,
                ambientColor = Color(0x14494949),
                spotColor = Color(0x14494949),
            )
            .background(
                color = floatingButtonBackground(),
                shape = bannerShape,
            )
            .border(
                width = 1.5.dp,
                color = floatingButtonBorder(),
                shape = bannerShape,
            )
            .clip(bannerShape)
            .clickable(onClick = action)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Icon(
                symbol = IconGlyph.ArrowDownLine,
                size = 16.sp,
                tint = floatingButtonContent(),
            )
            Text(
                text = "$count 条新消息",
                fontSize = 13.sp,
                lineHeight = 18.sp,
                fontWeight = FontWeight.Medium,
                color = floatingButtonContent(),
            )
        }
    }
}

@Composable
internal fun RefreshOnResume(
    resumed: Boolean,
    key: String?,
    onResumeRefresh: suspend () -> Unit,
) {
    val lifecycleOwner = androidx.compose.ui.platform.LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Reading through rememberUpdatedState lets the long-lived observer call the newest refresh
    // lambda without being re-registered each time the caller passes a new lambda.
    val latestRefresh by rememberUpdatedState(onResumeRefresh)
    // Keying on lifecycleOwner, key and resumed re-registers the observer whenever any of them
    // changes, so the observer never acts on a stale resumed flag; removing it in onDispose keeps
    // observers from piling up across recompositions.
    DisposableEffect(lifecycleOwner, key, resumed) {
        val observer = LifecycleEventObserver { _, event ->
            if (resumed && event == Lifecycle.Event.ON_RESUME) {
                // The observer callback is not a suspend context, so the refresh is launched in
                // the composition scope, which cancels it when this composable leaves the
                // composition.
                scope.launch {
                    latestRefresh()
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

@Composable
private fun ScrollDownButton(
    action: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(44.dp)
            .shadow(
                elevation = 16.dp,
                shape = CircleShape,
                ambientColor = Color(0x14494949),
                spotColor = Color(0x14494949),
            )
            .background(
                color = floatingButtonBackground(),
                shape = CircleShape,
            )
            .border(
                width = 1.5.dp,
                color = floatingButtonBorder(),
                shape = CircleShape,
            )
            .clip(CircleShape)
            .clickable(onClick = action),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            symbol = IconGlyph.ArrowDownLine,
            size = 24.sp,
            tint = floatingButtonContent(),
        )
    }
}

private inline fun State<Boolean>.readBoolean(): Boolean = value

private inline fun State<String>.readString(): String = value


// 最后一条用户消息之后，是否还有处于 PENDING / RUNNING 状态的工具调用。
private fun hasActiveToolsAfterLastUserMessage(items: List<Listing>): Boolean {
    // Only items after the last user message count; with no user message at all the answer is
    // always false.
    val lastUserIndex = items.indexOfLast { it.isUserMessage() }
    if (lastUserIndex < 0) return false
    // any stops at the first active tool call found, so a pending call early in the tail saves
    // scanning the rest.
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
        }
    }
}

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
    // A blank or whitespace-only text leaves the draft unchanged, even when the draft itself is
    // empty.
    if (trimmed.isEmpty()) return existingDraft
    if (existingDraft.isBlank()) return trimmed
    // Example: "a\n" plus "  b " gives "a\nb", while "a" plus "b" gives "a\nb" by inserting the
    // newline.
    val needsLeadingNewline = existingDraft.endsWith("\n").not()
    return existingDraft + (if (needsLeadingNewline) "\n" else "") + trimmed
}

private fun LazyListLayoutInfo.averageItemHeight(): Int {
    if (visibleItemsInfo.isEmpty()) return 0
    // Integer division truncates: visible sizes 100, 101 and 101 give 302 / 3 = 100; with no
    // visible items it returns 0 to avoid dividing by zero.
    return visibleItemsInfo.sumOf { it.size } / visibleItemsInfo.size
}

private fun ConversationThread?.toDeviceIcon(): IconGlyph {
    // A missing thread falls back to the online laptop icon rather than an offline one.
    if (this == null) return IconGlyph.MacbookLine
    val offline = connectionState == ConnectionState.DISCONNECTED
    // Order matters: the cloud check runs first and never takes the offline variant, so a
    // disconnected cloud thread still shows the cloud icon.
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
    // A title that is null, empty or whitespace-only is treated as absent.
    val resolvedTitle = rawTitle?.trim()?.takeIf { it.isNotEmpty() }
    if (resolvedTitle == null) {
        // Only this device-name-only path and the combined label truncate in compact mode; a title
        // shown alone is never truncated.
        return AnnotatedString(if (isCompact) truncateTitle(deviceName) else deviceName)
    }
    // Example: device "MyMac" and title "mymac" match ignoring case, so only the title "mymac" is
    // shown.
    val showTitle = !deviceName.isBlank() && !deviceName.equals(resolvedTitle, ignoreCase = true)
    if (!showTitle) {
        return AnnotatedString(resolvedTitle)
    }
    val displayDeviceLabel = if (isCompact) truncateTitle(deviceName) else deviceName
    val displayTitle = resolvedTitle
    return AnnotatedString.Builder().apply {
        append(displayDeviceLabel)
        append(" ")
        // Only the separator dot carries its own span; the surrounding spaces and both names keep
        // the caller's text style.
        withStyle(SpanStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)) {
            append("·")
        }
        append(" ")
        append(displayTitle)
    }.toAnnotatedString()
}
