/*
 * Renders the compact one-line rows that stand for tool calls inside a chat message: single tool
 * uses, merged groups and consecutive groups. MessageItem picks the composable for each item type.
 * ToolUseRow draws a single tool, while ActionRow and ToolGroup fall back on ExpandableCount to
 * show a count label with a chevron. Approval labels come from buildStatusMap, which pairs each
 * tool-use block with the approval block right after it, and from resolveStatus, which handles
 * ask-user tools and otherwise passes the precomputed status through. Tools still running or
 * pending show their name with a moving shimmer, and running tools add a per-second elapsed-time
 * counter.
 */
@file:JvmName("ToolRowsKt")

package app.chat

import app.ui.isDarkTheme
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.approvals.matchesToolUse
import app.bridge.StringFormatter
import app.model.Approval as AppApproval
import app.model.ApprovalStatus
import app.model.isDenied
import app.model.ConsecutiveGroup as AppConsecutiveGroup
import app.model.ContentBlock as AppContentBlock
import app.model.MergedGroup as AppMergedGroup
import app.model.ArtifactTempRoot as AppNotSubmitted
import app.model.RunStatus
import app.model.OwnerLookup as AppSubmissionState
import app.model.Submitted as AppSubmitted
import app.model.ToolUse as AppToolUse
import app.model.ToolUseGroup as RenderedItem
import app.model.Single
import app.model.ToolUseBlock
import app.model.ApprovalBlock
import app.model.ToolKind
import app.tools.extractCommand
import app.ui.IconGlyph as AppIcon
import app.ui.getThemeLocals
import app.ui.ThemeSetup
import app.chat.ThemeTokenColors as ThemeTokens
import app.ui.drawGlyph as ThemedIcon
import app.toolnames.isAskUserTool
import app.toolnames.isCollapsedTool
import app.toolnames.normalizedToolName
import app.tools.kind
import app.tools.previewFileName
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.delay

/**
 * Centred line height with no trimming keeps the icon, title and preview texts of a row on one
 * vertical line; toolRowTextStyle applies it to every row text.
 */
val toolLineHeightStyle = LineHeightStyle(
  alignment = LineHeightStyle.Alignment.Center,
  trim = LineHeightStyle.Trim.None,
)

/**
 * ExpandableCount uses two sizes: text before the first digit gets labelFontSize, and the digit
 * and everything after it get countFontSize.
 */
val labelFontSize: TextUnit = 14.sp

val countFontSize: TextUnit = 12.sp

/**
 * Compact status text - just text, no background.
 */
// The status text's restart group recomposes through the frame,
// app.ui.DispatchLambda4 kind 17, which calls StatusText again with its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
fun StatusText(status: AppApprovalStatus, modifier: Modifier = Modifier) {
  app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d17, 0, app.ui.DispatchLambda4(status, modifier, 0, 17)) {
    StatusTextBody(status, modifier)
  }
}

@Composable
private fun StatusTextBody(status: AppApprovalStatus, modifier: Modifier) {
  // Each status except NONE maps to a string resource. NONE gives null, and the early return then
  // composes nothing, so callers may pass NONE without checking.
  val label = when (status) {
    AppApprovalStatus.APPROVED -> 2131886144
    AppApprovalStatus.ANSWERED -> 2131886158
    AppApprovalStatus.PLAN_MODE_ENTERED -> 2131886191
    AppApprovalStatus.REJECTED -> 2131886146
    AppApprovalStatus.PLAN_MODE_SKIPPED -> 2131886147
    AppApprovalStatus.NONE -> null
  }?.let { stringResource(it) } ?: return
  // Approved and plan-mode-entered share one colour token, and rejected and plan-mode-skipped
  // share another. The NONE branch keeps the when exhaustive but is never reached, because NONE
  // already returned above.
  val color = when (status) {
    AppApprovalStatus.APPROVED, AppApprovalStatus.PLAN_MODE_ENTERED -> ThemeTokens.pressedColor
    AppApprovalStatus.ANSWERED -> ThemeTokens.dividerColor
    AppApprovalStatus.REJECTED, AppApprovalStatus.PLAN_MODE_SKIPPED -> ThemeTokens.accentColor
    AppApprovalStatus.NONE -> return
  }
  Text(
    text = label,
    modifier = modifier,
    color = color,
    fontSize = 12.sp,
    fontWeight = FontWeight.Medium,
    lineHeight = 16.sp,
    softWrap = false,
    maxLines = 1,
  )
}

@Composable
fun ToolGroup(
  group: AppConsecutiveGroup,
  messageSentAt: Instant,
  onTap: () -> Unit,
  modifier: Modifier = Modifier,
  nestingLevel: Int = 0,
  answeredRequestIDs: Set<String> = emptySet(),
  approvalsByRequestID: Map<String, AppApprovalStatus> = emptyMap(),
) {
  // Statuses are recomputed only when the flattened items or either lookup changes. Each item is
  // resolved through resolveStatus using its own id in approvalsByRequestID.
  val statuses = remember(group.flattenItems(), answeredRequestIDs, approvalsByRequestID) {
    group.flattenItems().map { resolveStatus(it, answeredRequestIDs, approvalsByRequestID[it.id]) }
  }
  LaunchedEffect(group.flattenItems().size, group.allFinished()) {
  }
  // The most significant status of the group wins: rejected, then approved, then answered.
  val groupStatus = when {
    // For example, statuses [ANSWERED, APPROVED, NONE] give APPROVED. Plan-mode statuses never win
    // here, so a group whose only statuses are PLAN_MODE_ENTERED shows NONE, and StatusText draws
    // nothing.
    statuses.any { it == AppApprovalStatus.REJECTED } -> AppApprovalStatus.REJECTED
    statuses.any { it == AppApprovalStatus.APPROVED } -> AppApprovalStatus.APPROVED
    statuses.any { it == AppApprovalStatus.ANSWERED } -> AppApprovalStatus.ANSWERED
    else -> AppApprovalStatus.NONE
  }
  // The count is the number of flattened items, not the number of top-level entries in the group.
  ExpandableCount(
    count = group.flattenItems().size,
    onTap = onTap,
    modifier = modifier,
    statusIcon = { StatusText(groupStatus) },
  )
}

/**
 * Elapsed seconds since [sentAt], updated while shown.
 */
@Composable
fun ElapsedTime(sentAt: Instant?) {
  // A null sentAt composes nothing, and no ticker is started.
  if (sentAt == null) return
  // The initial value is computed again whenever sentAt changes. The effect below restarts the
  // one-second ticker whenever sentAt changes. Both clamp at 0 so a sentAt in the future never
  // shows negative seconds.
  val elapsedSeconds = remember(sentAt) {
    mutableLongStateOf(maxOf(0L, Duration.between(sentAt, Instant.now()).seconds))
  }
  LaunchedEffect(sentAt) {
    while (true) {
      delay(1000)
      elapsedSeconds.longValue = maxOf(0L, Duration.between(sentAt, Instant.now()).seconds)
    }
  }

  // The colour comes from one of two palettes, depending on whether the dark theme is active.
  Text(
    text = StringFormatter.wrap("...", "s", elapsedSeconds.longValue),
    color = if (isDarkTheme()) {
      Color(ThemeColors.accentColor.toULong())
    } else {
      Color(ThemeColors2.accentColor.toULong())
    },
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    lineHeight = 20.sp,
  )
}

// MARK: - Action Row (compact merge view)

@Composable
fun ActionRow(
  group: AppMergedGroup,
  onTap: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // A merged group shows only its tool count, with no status indicator.
  ExpandableCount(
    count = group.tools.size,
    onTap = onTap,
    modifier = modifier,
  )
}

/**
 * Clickable count label with an optional status indicator and a trailing chevron.
 */
@Composable
fun ExpandableCount(
  count: Int?,
  onTap: () -> Unit,
  modifier: Modifier,
  statusIcon: @Composable () -> Unit = {},
  statusText: String? = null,
) {
  // Padding comes after clickable, so the touch target spans the full width including the vertical
  // padding.
  Row(
    modifier = modifier
      .fillMaxWidth()
      .clickable(onClick = onTap)
      .padding(vertical = 2.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Row(
      horizontalArrangement = Arrangement.spacedBy(4.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // A null count falls back to statusText, and a null statusText falls back to an empty
      // string.
      val countText = count?.let { TaskListUtils.getFormattedTitle(it) } ?: statusText.orEmpty()
      val labelColor = getThemeLocals().textSecondary
      val countColor = getThemeLocals().textSecondary
      val labelStyle = SpanStyle(color = labelColor, fontSize = labelFontSize)
      val countStyle = SpanStyle(color = countColor, fontSize = countFontSize)
      // Text before the first digit is styled as the label, the rest as the count.
      val digitIndex = countText.indexOfFirst { it.isDigit() }
      // A digitIndex of -1 (no digit) or 0 (text starts with a digit) renders everything in the
      // label style. For "Ran 3 commands", digitIndex is 4: "Ran" gets the label style, one space
      // is re-added, and "3 commands" gets the count style.
      val annotated = if (digitIndex <= 0) {
        AnnotatedString(countText, labelStyle)
      } else {
        val prefix = countText.substring(0, digitIndex).trimEnd()
        val rest = countText.substring(digitIndex)
        buildAnnotatedString {
          withStyle(labelStyle) { append(prefix) }
          // The prefix is empty after trimEnd when only whitespace precedes the digit, as in "
          // 5". In that case no separating space is added.
          if (prefix.isNotEmpty()) {
            append(" ")
          }
          withStyle(countStyle) { append(rest) }
        }
      }

      Text(
        text = annotated,
        fontWeight = FontWeight.Normal,
      )
      // The status slot sits between the label and the chevron; its default draws nothing.
      statusIcon()
      ThemedIcon(AppIcon.ArrowRightSLine, 16.sp, getThemeLocals().textSecondary)
    }
  }
}

/** Shimmer gradient sweeps horizontally across the text */
@Composable
@JvmName("ShimmerText")
fun ShimmerText(
  text: String,
  color: Color,
  modifier: Modifier = Modifier,
  fontSize: TextUnit,
  lineHeight: TextUnit,
  fontWeight: FontWeight = FontWeight.Normal,
  style: TextStyle? = null,
  maxLines: Int = Int.MAX_VALUE,
  overflow: TextOverflow = TextOverflow.Clip,
) {
  // The highlight is the theme fill at 60% alpha, placed between two copies of the base colour.
  val shimmerColor = getThemeLocals().fill.copy(alpha = 0.6f)
  val transition = rememberInfiniteTransition(label = "shimmer")
  // The offset moves linearly from -1 to 2 every 1500 ms, then jumps back to -1.
  val shimmerOffset by transition.animateFloat(
    initialValue = -1f,
    targetValue = 2f,
    animationSpec = infiniteRepeatable(
      animation = tween(durationMillis = 1500, easing = LinearEasing),
      repeatMode = RepeatMode.Restart,
    ),
    label = "shimmerOffset",
  )
  // The band is 200 px wide and starts at offset × 200. At -1 it covers x from -200 to 0, and at 2
  // it covers 400 to 600. Outside the band the gradient clamps to the base colour.
  val gradient = Brush.linearGradient(
    colors = listOf(color, shimmerColor, color),
    start = Offset(shimmerOffset * 200f, 0f),
    end = Offset(shimmerOffset * 200f + 200f, 0f),
  )
  // The color parameter is used only inside the gradient, so the brush merged onto the style
  // paints the text.
  val baseStyle = style ?: LocalTextStyle.current
  Text(
    text = text,
    modifier = modifier,
    fontSize = fontSize,
    fontWeight = fontWeight,
    lineHeight = lineHeight,
    overflow = overflow,
    maxLines = maxLines,
    style = baseStyle.merge(TextStyle(brush = gradient)),
  )
}

// MARK: - Tool Use Row

fun AppToolUse.isInProgress(): Boolean =
  status == RunStatus.RUNNING || status == RunStatus.PENDING

@Composable
fun ToolUseRow(
  toolUse: AppToolUse,
  messageSentAt: Instant,
  onTap: () -> Unit,
  modifier: Modifier,
  status: AppApprovalStatus = AppApprovalStatus.NONE,
  isTappable: Boolean = true,
  showElapsedTime: Boolean = true,
) {
  val runStatus = toolUse.status
  val input = toolUse.input

  // The kind is cached by name, input and summary; fileName is cached by input and kind.
  val toolKind = remember(toolUse.name, input, toolUse.summary) { toolUse.kind }
  val fileName = remember(input, toolKind) { toolUse.previewFileName }
  // Single-line preview of a shell command: first non-blank line, capped at 120 characters.
  val command = remember(input, toolKind) {
    if (toolUse.kind == ToolKind.BASH) {
      val trimmed = extractCommand(input)?.trim()
      // Inputs that look like JSON, starting with { or [, are not shown as a command.
      if (trimmed != null && !trimmed.startsWith("{") && !trimmed.startsWith("[")) {
        val lines = trimmed.lines().map { it.trim() }.filter { it.isNotEmpty() }
        val firstLine = lines.firstOrNull()
        if (firstLine != null) {
          // A 150-character single line becomes its first 120 characters plus an ellipsis. "cd
          // x\nmake" becomes "cd x…", because any extra non-blank line also adds the ellipsis.
          val shown = if (firstLine.length > 120) firstLine.take(120).trimEnd() else firstLine
          if (firstLine.length > 120 || lines.size > 1) shown + "\u2026" else shown
        } else {
          null
        }
      } else {
        null
      }
    } else {
      null
    }
  }

  // Precedence: a failed run always shows meta. A file name shows unless the run is pending, in
  // which case nothing is previewed. Next comes a command, and otherwise meta. For example, a
  // pending edit with a file name shows only its title.
  val approvalPreview = remember(runStatus, fileName, command) {
    when {
      runStatus == RunStatus.FAILED -> ApprovalPreviewKind.ROW_META
      fileName != null -> if (runStatus == RunStatus.PENDING) {
        ApprovalPreviewKind.NONE
      } else {
        ApprovalPreviewKind.FILE_NAME
      }
      command != null -> ApprovalPreviewKind.COMMAND_PREVIEW
      else -> ApprovalPreviewKind.ROW_META
    }
  }

  Row(
    modifier = modifier
      .fillMaxWidth()
      .then(if (isTappable) Modifier.clickable(onClick = onTap) else Modifier)
      .padding(vertical = 2.dp),
    horizontalArrangement = Arrangement.spacedBy(4.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Row(
      modifier = Modifier.weight(1f, fill = false),
      horizontalArrangement = Arrangement.spacedBy(4.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      ThemedIcon(toolKind.icon, 16.sp, TaskListUtils.primaryColor())

      // A file-specific status title exists only for file edits and writes, and only when an
      // approval status is set.
      val statusTitle = if (status != AppApprovalStatus.NONE) {
        when (toolKind) {
          ToolKind.FILE_EDIT -> 2131888085
          ToolKind.FILE_WRITE -> 2131888120
          else -> null
        }?.let { stringResource(it) }
      } else {
        null
      }
      // The status title replaces the generic tool title only when a file name is also known.
      val name = if (statusTitle == null || fileName == null) {
        TaskListUtils.toolTitle(toolUse)
      } else {
        statusTitle
      }

      // In progress means RUNNING or PENDING, and such tools get the shimmer instead of plain
      // text.
      if (toolUse.isInProgress()) {
        ShimmerText(
          text = name,
          color = TaskListUtils.primaryColor(),
          fontSize = 14.sp,
          lineHeight = 20.sp,
          style = toolRowTextStyle(TaskListUtils.primaryColor()),
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
        )
      } else {
        Text(
          text = name,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = toolRowTextStyle(TaskListUtils.primaryColor()),
        )
      }

      // approvalPreview holds one value, so at most one of the file-name, command and meta texts
      // is shown.
      if (approvalPreview == ApprovalPreviewKind.FILE_NAME && fileName != null) {
        Text(
          text = fileName,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = toolRowTextStyle(TaskListUtils.secondaryColor()),
        )
      }

      if (approvalPreview == ApprovalPreviewKind.COMMAND_PREVIEW && command != null) {
        Text(
          text = command,
          modifier = Modifier.weight(1f, fill = false),
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = toolRowTextStyle(TaskListUtils.secondaryColor()),
        )
      }

      if (approvalPreview == ApprovalPreviewKind.ROW_META) {
        // describeToolUse is tried first, with toolRowMeta as the fallback; if both give null, no
        // meta text appears.
        val meta = ToolUseLabels.describeToolUse(toolUse) ?: toolRowMeta(toolUse)
        if (meta != null) {
          Text(
            text = meta,
            modifier = Modifier.weight(1f, fill = false),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = toolRowTextStyle(TaskListUtils.secondaryColor()),
          )
        }
      }
    }

    if (status != AppApprovalStatus.NONE) {
      StatusText(status)
    }
    // Elapsed time shows only while RUNNING, not PENDING, and counts from the message's sent time.
    if (showElapsedTime && runStatus == RunStatus.RUNNING) {
      ElapsedTime(messageSentAt)
    }
    if (isTappable) {
      ThemedIcon(AppIcon.ArrowRightSLine, 16.sp, getThemeLocals().textSecondary)
    }
  }
}

// MARK: - Rendered Message Item

@Composable
fun MessageItem(
  item: RenderedItem,
  messageSentAt: Instant,
  onTap: (RenderedItem) -> Unit,
  modifier: Modifier = Modifier,
  answeredRequestIDs: Set<String>,
  approvalsByRequestID: Map<String, AppApprovalStatus>,
  canAnswer: Boolean,
  onAnswer: (String) -> Unit,
) {
  // For a single answerable tool with a non-blank label, an answer button is composed before the
  // row and passes that label to onAnswer.
  if (canAnswer && item is Single) {
    val answer = item.toolUse.label
      ?.takeUnless { it.isBlank() }
    if (answer != null) {
      AnswerButton(onClick = { onAnswer(answer) })
    }
  }
  when (item) {
    is Single -> {
      // Collapsed tools appear as a count of 1 unless the item can be answered, in which case the
      // full row is shown.
      if (!canAnswer && item.toolUse.isCollapsedTool) {
        ExpandableCount(
          count = 1,
          onTap = { onTap(item) },
          modifier = modifier,
        )
      } else {
        ToolUseRow(
          toolUse = item.toolUse,
          messageSentAt = messageSentAt,
          onTap = { onTap(item) },
          modifier = modifier,
          status = resolveStatus(item.toolUse, answeredRequestIDs, approvalsByRequestID[item.toolUse.id]),
        )
      }
    }
    is AppMergedGroup -> {
      ActionRow(
        group = item,
        onTap = { onTap(item) },
        modifier = modifier,
      )
    }
    is AppConsecutiveGroup -> {
      ToolGroup(
        group = item,
        messageSentAt = messageSentAt,
        onTap = { onTap(item) },
        modifier = modifier,
        answeredRequestIDs = answeredRequestIDs,
        approvalsByRequestID = approvalsByRequestID,
      )
    }
  }
}

fun buildStatusMap(
  content: List<AppContentBlock>,
  answeredRequestIDs: Set<String>,
  approvalsByRequestID: Map<String, AppApproval>,
  submissionState: (String) -> AppSubmissionState,
): Map<String, AppApprovalStatus> = buildMap {
  // Each tool-use block looks only at the single block right after it for its approval. Any other
  // content block is skipped.
  for (index in content.indices) {
    val toolUse = (content[index] as? ToolUseBlock)?.toolUse ?: continue
    val toolUseId = toolUse.id
    val next = content.getOrNull(index + 1)
    val matchingApproval = (next as? ApprovalBlock)?.approval
    val submission = matchingApproval?.let { submissionState(it.requestID) }
    // Paired approval requires the adjacent approval's requestID to equal the tool-use id, the
    // request not to be answered yet, and its submission to be in the submitted state.
    val pairedApproved = matchingApproval != null &&
      matchingApproval.requestID == toolUseId &&
      matchingApproval.requestID !in answeredRequestIDs &&
      submission is AppSubmitted
    // An approval keyed by the tool-use id wins. Otherwise the adjacent approval is used if it
    // matches the tool use or is paired. With neither, the tool use gets no entry.
    val resolved = approvalsByRequestID[toolUseId]
      ?: matchingApproval?.takeIf { it.matchesToolUse(toolUse, answeredRequestIDs) || pairedApproved }
      ?: continue

    // The identity check reuses the submission already looked up for the adjacent approval. Any
    // other approval needs its own lookup.
    val resolvedSubmission = if (resolved === matchingApproval) {
      submission ?: AppNotSubmitted
    } else {
      submissionState(resolved.requestID)
    }

    // If either the approval's or the tool's normalized name is "enterplanmode", the plan-mode
    // labels replace approved and rejected.
    val isPlanMode = resolved.toolName.normalizedToolName() == "enterplanmode" ||
      toolUse.name.normalizedToolName() == "enterplanmode"
    val approvedStatus = if (isPlanMode) AppApprovalStatus.PLAN_MODE_ENTERED else AppApprovalStatus.APPROVED
    val rejectedStatus = if (isPlanMode) AppApprovalStatus.PLAN_MODE_SKIPPED else AppApprovalStatus.REJECTED

    val status = when (resolved.status) {
      ApprovalStatus.APPROVED -> approvedStatus
      ApprovalStatus.REJECTED -> rejectedStatus
      ApprovalStatus.PENDING -> {
        // A pending approval uses its own selectedOption first. Failing that, it uses the
        // submitted option, unless the request is already answered. For example, a submitted
        // denied option on an unanswered request gives rejectedStatus.
        val selectedOption = resolved.selectedOption
          ?: (resolvedSubmission as? AppSubmitted)?.option
            ?.takeUnless { resolved.requestID in answeredRequestIDs }
        when {
          selectedOption != null && selectedOption.isDenied -> rejectedStatus
          selectedOption != null -> approvedStatus
          else -> AppApprovalStatus.NONE
        }
      }
    }
    // NONE is never stored, so a missing key means NONE to resolveStatus.
    if (status != AppApprovalStatus.NONE) put(toolUseId, status)
  }
}

/**
 * Ask-user tools ignore resolvedStatus: they are ANSWERED only when their id is in
 * answeredRequestIDs and the run has completed, and NONE otherwise. All other tools use
 * resolvedStatus, with null treated as NONE.
 */
fun resolveStatus(
  toolUse: AppToolUse,
  answeredRequestIDs: Set<String>,
  resolvedStatus: AppApprovalStatus?,
): AppApprovalStatus {
  if (toolUse.name.isAskUserTool) {
    return if (toolUse.id in answeredRequestIDs && toolUse.status == RunStatus.COMPLETED) {
      AppApprovalStatus.ANSWERED
    } else {
      AppApprovalStatus.NONE
    }
  }
  return resolvedStatus ?: AppApprovalStatus.NONE
}

/**
 * The style is merged on top of LocalTextStyle. Turning off font padding and applying
 * toolLineHeightStyle keeps each line at exactly 20 sp, so row texts of different colours line up.
 */
@Composable
fun toolRowTextStyle(color: Color): TextStyle =
  LocalTextStyle.current.merge(
    TextStyle(
      color = color,
      fontSize = 14.sp,
      fontWeight = FontWeight.Normal,
      lineHeight = 20.sp,
      platformStyle = PlatformTextStyle(includeFontPadding = false),
      lineHeightStyle = toolLineHeightStyle,
    ),
  )
