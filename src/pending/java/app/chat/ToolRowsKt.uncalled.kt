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

// The status map builder, which no file calls, with the import only it uses; moved here line for line.
import app.approvals.matchesToolUse

/**
 * Builds the approval status per tool-use id from a flat content list. A tool use is paired only
 * with the block right after it. If that block is an approval, it is the candidate match. Ids that
 * get no status are left out of the map, so readers must treat a missing key as NONE.
 */
fun buildStatusMap(
  content: List<AppContentBlock>,
  answeredRequestIDs: Set<String>,
  approvalsByRequestID: Map<String, AppApproval>,
  submissionState: (String) -> AppSubmissionState,
): Map<String, AppApprovalStatus> = buildMap {
  for (index in content.indices) {
    val toolUse = (content[index] as? ToolUseBlock)?.toolUse ?: continue
    val toolUseId = toolUse.id
    val next = content.getOrNull(index + 1)
    val matchingApproval = (next as? ApprovalBlock)?.approval
    val submission = matchingApproval?.let { submissionState(it.requestID) }
    val pairedApproved = matchingApproval != null &&
      matchingApproval.requestID == toolUseId &&
      matchingApproval.requestID !in answeredRequestIDs &&
      submission is AppSubmitted
    // An approval looked up by the tool's own id takes priority over the adjacent block. The
    // adjacent approval is used only if it matches the tool use, or if it carries the same id, is
    // not yet answered and has already been submitted.
    val resolved = approvalsByRequestID[toolUseId]
      ?: matchingApproval?.takeIf { it.matchesToolUse(toolUse, answeredRequestIDs) || pairedApproved }
      ?: continue

    // The identity check reuses the submission state already fetched for the adjacent approval.
    // Any other approval has its state fetched by its own request id.
    val resolvedSubmission = if (resolved === matchingApproval) {
      submission ?: AppNotSubmitted
    } else {
      submissionState(resolved.requestID)
    }

    // Plan-mode entry is detected from either the approval's tool name or the tool use's name. It
    // swaps approved and rejected for the plan-mode variants.
    val isPlanMode = resolved.toolName.normalizedToolName() == "enterplanmode" ||
      toolUse.name.normalizedToolName() == "enterplanmode"
    val approvedStatus = if (isPlanMode) AppApprovalStatus.PLAN_MODE_ENTERED else AppApprovalStatus.APPROVED
    val rejectedStatus = if (isPlanMode) AppApprovalStatus.PLAN_MODE_SKIPPED else AppApprovalStatus.REJECTED

    val status = when (resolved.status) {
      ApprovalStatus.APPROVED -> approvedStatus
      ApprovalStatus.REJECTED -> rejectedStatus
      // A pending decision still counts as resolved once an option is known. An option stored on
      // the approval wins. Otherwise the submitted option is used, but only while the request id
      // is not among the answered ids. A denied option maps to the rejected variant.
      ApprovalStatus.PENDING -> {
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
    if (status != AppApprovalStatus.NONE) put(toolUseId, status)
  }
}
