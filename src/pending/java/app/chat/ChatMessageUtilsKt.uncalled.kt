// Functions and values of the ChatMessageUtilsKt facade (app/chat/ChatMessageUtilsKt.kt) that no file calls (R8
// merged these pieces of the session detail screen, the text statistics and the task detail bar into the facade;
// they run over types no file declares); moved here line for line, out of the build (listed in repeats.txt).
package app.chat

import app.effects.softShadow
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
import app.model.ConversationThread
import app.model.ConnectionState
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.cache2.AttachmentStorage
import app.content.isVisibleContent
import app.model.EnvironmentType
import app.model.Message2
import app.model.MessageRole
import app.model.OutgoingFileAttachment
import app.model.Listing as SessionEntry
import app.model.Listing
import app.model.EventPayloadSingle as MessageListing
import app.model.ToolUseBlock as ToolCallPart
import app.model.MergedTools as ToolGroupListing
import app.model.ApprovalQueue as TextListing
import app.diagnostics.AppLogger
import app.ui.DiagnosticsSectionHeaderHeight
import app.model.AskUserBlock
import app.model.ApprovalBlock
import app.model.ApprovalKind
import app.model.AvailableModelsUpdate
import app.model.AvailablePermissionModesUpdate
import app.model.EventPayload
import app.model.EventPayloadSingle
import app.model.RemoteEnvironment
import app.model.SandboxKind
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.ui.AppPopupMenu
import app.ui.drawGlyph
import app.cache3.QbotHelpers
import app.core2.HashCombiner
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.cytalio.DefaultValueSupplier
import app.cytalio.OptionalActionRunner
import app.cytalio.SemanticsDispatcher
import app.theming.ThemeGroups
import app.ui.DrawerModifiersKt
import app.ui.MultiContentLambda
import app.ui.SwitchLambda
import app.ui.ThemeLocals
import app.ui.VerificationLambda
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.testTag
import app.model.TurnFailure
import app.ui.getThemeLocals
import app.ui.scrimClickableWith
import app.model.RunStatus as ToolStatus

internal val TimelineDefaultAvatarSize = ThinkingDotDimens.dotGap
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
            else -> false
        }
    }
}

private fun recordTextStats(
    skipSessionDetailRenderPipeline: Boolean,
    currentEntryKey: String?,
    emptyRenderMode: Boolean,
    renderFrames: ArrayList<String>,
    renderedTextByEntryKey: LinkedHashMap<String, String>,
    textStatsByEntryKey: LinkedHashMap<String, RenderedTextStats>,
    snapshot: EntryListDebugSnapshot,
    blockRowsByEntryKey: LinkedHashMap<String, List<MessageContent.AssistantMessageBlock>>,
    blockRowsByEntryKeyRendered: LinkedHashMap<String, List<MessageContent.AssistantMessageBlock>>
) {
    // Nothing is recorded, not even the rendered text, when the pipeline is skipped or there is no
    // current entry key.
    if (skipSessionDetailRenderPipeline) {
        return
    }
    val entryKey = currentEntryKey ?: return
    // In empty render mode the stats still get written, with length 0, 0 lines and no fences.
    val rendered = if (emptyRenderMode) {
        ""
    } else {
        renderFrames.joinToString("\n\n").trim()
    }
    renderedTextByEntryKey[entryKey] = rendered
    var openCodeFences = 0
    rendered.lineSequence().forEach { line ->
        val trimmed = line.trim()
        // Backtick and tilde fences are counted together, so mixed fence styles still add up to
        // one total.
        if (trimmed.startsWith("```") || trimmed.startsWith("~~~")) {
            openCodeFences += 1
        }
    }
    // An odd number of fence lines means the last fence is still open, as in a reply cut off
    // mid-stream; three fence lines give count 3 and true.
    val hasUnclosedCodeFence = openCodeFences % 2 != 0
    val lineCount = if (rendered.isEmpty()) {
        0
    } else {
        // Line count is newlines plus one, so "a\n\nb" gives 3; an empty string is treated as 0
        // lines rather than 1.
        rendered.count { character -> character == '\n' } + 1
    }
    // With no newline, substringAfterLast returns the whole string, so a single-line text reports
    // its full length here.
    val tailLineLength = rendered.substringAfterLast('\n').length
    textStatsByEntryKey[entryKey] = RenderedTextStats(
        entryKey = entryKey,
        renderedLength = rendered.length,
        lineCount = lineCount,
        tailLineLength = tailLineLength,
        codeFenceCount = openCodeFences,
        hasUnclosedCodeFence = hasUnclosedCodeFence,
        entryCount = snapshot.entryCount,
        messageCount = snapshot.messageCount,
        userMessageCount = snapshot.userMessageCount,
        assistantMessageCount = snapshot.assistantMessageCount,
        partCount = snapshot.partCount,
        textPartCount = snapshot.textPartCount,
        reasoningPartCount = snapshot.reasoningPartCount,
        toolPartCount = snapshot.toolPartCount,
        fileAttachmentCount = snapshot.fileAttachmentCount,
        placeholderCount = snapshot.placeholderCount,
        hiddenEntryCount = snapshot.hiddenEntryCount,
        blockRowCount = snapshot.blockRowCount
    )
    // When there are no block rows, any earlier rendered list for this entry key is left in place
    // rather than cleared.
    if (blockRowsByEntryKey.isNotEmpty()) {
        blockRowsByEntryKeyRendered[entryKey] = blockRowsByEntryKey.values.flatten()
    }
}

internal val SESSION_DETAIL_PADDING = DiagnosticsSectionHeaderHeight
internal val SESSION_DETAIL_ITEM_SPACING = SessionContextLoadingRowVerticalPadding

// Key of the first block in the payload's thread that still waits on the user, or null.
fun pendingInteractionKey(payload: EventPayload?): String? {
    // Only single-event payloads are checked; any other payload, or a missing thread, yields null.
    val blocks = (payload as? EventPayloadSingle)?.thread?.blocks ?: return null
    for (block in blocks) {
        val key =
            when {
                // An ask-user block counts only while its question still awaits an answer; a
                // plan-review approval always counts.
                block is AskUserBlock ->
                    if (block.question.awaitsAnswer()) "ask_user_answer" else null
                block is ApprovalBlock && block.request.kind == ApprovalKind.PLAN_REVIEW ->
                    "plan_review"
                else -> null
            }
        if (key != null) {
            return key
        }
    }
    return null
}

/**
 * Header bar of the task detail screen: back control, title with an optional status line,
 * and either the sheet expand button or the pill with the artifact shortcut and overflow menu.
 */
@Composable
internal fun taskDetailBar(
    title: String,
    statusText: String,
    deviceName: String,
    statusIcon: app.ui.IconGlyph,
    statusDescription: String,
    actions: ConversationHeaderActions,
    isTaskExpanded: Boolean,
    artifactHeaderCollapsed: Boolean,
    collapsedTitle: Boolean,
    hasUnreadDeviceMessages: Boolean,
    supportsPin: Boolean,
    supportsDelete: Boolean,
    supportsMarkRead: Boolean,
    supportsArchive: Boolean
) {
    val themeLocals = app.ui.ThemePalette.current
    val artifactControls = LocalConversationDetailSheetControls.current
    val onDetailsClick = actions.onDetailsClick
    val onBack = actions.onBack
    // Remembered per composition, so the open state of the menu resets when this bar leaves the
    // composition.
    var showMenu by remember { mutableStateOf(false) }
    // True when at least one of the pin, delete, mark-read or archive capabilities is present.
    val hasMenuActions = supportsPin || supportsDelete || supportsMarkRead || supportsArchive
    // Pill width follows artifactHeaderCollapsed over 180 ms, from 36.dp (overflow button only) to
    // 80.dp (artifact shortcut plus overflow button).
    val animatedControlWidth by animateDpAsState(
        targetValue = if (artifactHeaderCollapsed) 80.dp else 36.dp,
        animationSpec = tween(180),
        label = "artifactHeaderControlWidth"
    )
    // With sheet controls the row grows from a 44.dp minimum and aligns children to the top, so a
    // two-line title block can extend it; without them it is a fixed 64.dp bar with 4.dp top
    // padding, centered vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (artifactControls != null) {
                    Modifier.heightIn(min = 44.dp)
                } else {
                    Modifier
                        .height(64.dp)
                        .padding(top = 4.dp)
                }
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = if (artifactControls != null) Alignment.Top else Alignment.CenterVertically
    ) {
        if (onBack != null) {
            // With sheet controls present, the back slot becomes a close glyph; accessibility
            // activation calls artifactControls.onClose while a touch click calls onBack, so the
            // two paths differ.
            if (artifactControls != null) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .automationTag("nav.backButton")
                        .semantics { onClick { artifactControls.onClose(); true } }
                        .clickable(role = Role.Button, onClick = onBack),
                    contentAlignment = Alignment.Center
                ) {
                    drawGlyph(app.ui.IconGlyph.CloseLine, 24.sp, themeLocals.textPrimary)
                }
            } else {
                BackNavigationBar(onBack, Modifier.offset(x = (-4).dp))
            }
        }
        // The title column takes the remaining width; it only reacts to taps when onDetailsClick
        // is non-null, and its accessibility label is statusDescription rather than the visible
        // text.
        Column(
            modifier = Modifier
                .weight(1f)
                .automationTag("taskDetail.detailsButton")
                .semantics { contentDescription = statusDescription }
                .clickable(
                    enabled = onDetailsClick != null,
                    role = Role.Button,
                    onClick = { onDetailsClick?.invoke() }
                )
                .then(
                    if (artifactControls != null) {
                        Modifier.padding(vertical = 11.dp)
                    } else {
                        Modifier.padding(horizontal = 12.dp)
                    }
                ),
            verticalArrangement = if (artifactControls != null) {
                Arrangement.spacedBy(4.dp)
            } else {
                Arrangement.Top
            }
        ) {
            Text(
                text = title,
                fontSize = 16.sp,
                color = themeLocals.textPrimary,
                fontWeight = FontWeight.SemiBold,
                lineHeight = if (artifactControls != null) 22.sp else TextUnit.Unspecified,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // An empty statusText hides the whole status line, icon included.
            if (statusText.isNotEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The status colours switch between secondary text and accent depending on
                    // whether sheet controls are present, matching the text below.
                    drawGlyph(
                        statusIcon,
                        14.sp,
                        if (artifactControls != null) {
                            themeLocals.textSecondary
                        } else {
                            themeLocals.accent
                        }
                    )
                    // The third argument is true when the title is not collapsed; the device label
                    // content depends on buildDeviceLabel.
                    Text(
                        buildDeviceLabel(statusText, deviceName, !collapsedTitle),
                        fontSize = if (artifactControls != null) 14.sp else 12.sp,
                        lineHeight = if (artifactControls != null) 20.sp else 18.sp,
                        color = if (artifactControls != null) themeLocals.textSecondary else themeLocals.accent,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
        // When sheet controls are present, the expand button replaces the whole pill and menu, so
        // the artifact shortcut and overflow menu are unavailable in that layout.
        if (artifactControls != null) {
            // The accessibility action and the touch click both call onExpand.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .automationTag("qbot.taskDetail.expand")
                    .semantics { onClick { artifactControls.onExpand(); true } }
                    .clickable(
                        role = Role.Button,
                        onClick = artifactControls.onExpand
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(qbot.app.R.drawable.ic_line_arrow_two_way),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = themeLocals.textPrimary
                )
            }
        } else {
            // The outer slot width is decided by isTaskExpanded, while the inner pill animates on
            // artifactHeaderCollapsed; if the two flags disagree, the pill is clipped or leaves
            // empty space, with CenterEnd keeping it flush right.
            Box(
                modifier = Modifier.width(if (isTaskExpanded) 80.dp else 36.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                Box(
                    modifier = Modifier.width(animatedControlWidth),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .softShadow(
                                color = Color(0xFF0C0C0D).copy(alpha = 0.1f),
                                blurRadius = 12.dp,
                                offsetY = 2.dp,
                                spreadRadius = (-2).dp,
                                cornerRadius = 18.dp
                            )
                            .clip(RoundedCornerShape(18.dp))
                            .background(themeLocals.bgPrimary)
                            .padding(horizontal = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.End,
                    ) {
                        // The shortcut enters with a fade and a scale from 0.92, and exits faster
                        // (100/120 ms) than it enters (140/160 ms); this keeps it gone before the
                        // width shrink ends at 180 ms.
                        AnimatedVisibility(
                            visible = artifactHeaderCollapsed,
                            enter = fadeIn(
                                animationSpec = tween(140)
                            ) + scaleIn(
                                animationSpec = tween(160),
                                initialScale = 0.92f
                            ),
                            exit = fadeOut(
                                animationSpec = tween(100)
                            ) + scaleOut(
                                animationSpec = tween(120),
                                targetScale = 0.92f
                            )
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                renderSourceLink(
                                    app.ui.IconGlyph.FlashFill,
                                    "功能卡片按钮",
                                    { actions.onOpenArtifacts?.invoke() }
                                )
                            }
                        }
                        // Tapping the overflow button toggles the menu, so a second tap on it
                        // closes it.
                        renderSourceLink(
                            app.ui.IconGlyph.MoreFill,
                            "taskDetail.moreButton",
                            { showMenu = !showMenu }
                        )
                    }
                }
                // The popup sits inside the fixed-width trailing Box, so it anchors to the pill
                // area; it is only composed in the branch without sheet controls.
                AppPopupMenu(
                    expanded = showMenu,
                    onDismissRequest = { showMenu = false }
                ) {
                    // The first menu entry is only listed while hasUnreadDeviceMessages is true
                    // and calls onFeedback.
                    if (hasUnreadDeviceMessages) {
                        // Each item closes the menu before calling its nullable action; a null
                        // callback still dismisses the menu.
                        DropdownMenuItem(
                            onClick = {
                                showMenu = false
                                actions.onFeedback?.invoke()
                            },
                            text = {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    drawGlyph(app.ui.IconGlyph.ChatAskFill, 20.sp, themeLocals.textSecondary)
                                    Text(
                                        themeLocals.IntermediateActionResult,
                                        fontSize = 14.sp,
                                        color = themeLocals.textPrimary
                                    )
                                }
                            }
                        )
                    }
                    // Rename, archive and delete appear together whenever any supports* flag is
                    // true; the individual flags do not gate their own entries.
                    if (hasMenuActions) {
                        DropdownMenuItem(
                            onClick = {
                                showMenu = false
                                actions.onRenameRequest?.invoke()
                            },
                            text = { Text(themeLocals.ArtifactFilePathLabel, fontSize = 14.sp, color = themeLocals.textPrimary) },
                            leadingIcon = {
                                drawGlyph(app.ui.IconGlyph.FileEditLine, 20.sp, themeLocals.textSecondary)
                            })
                        DropdownMenuItem(
                            onClick = {
                                showMenu = false
                                actions.onArchiveRequest?.invoke()
                            },
                            text = { Text(themeLocals.ArtifactFilePathSubmit, fontSize = 14.sp, color = themeLocals.textPrimary) },
                            leadingIcon = {
                                drawGlyph(app.ui.IconGlyph.ArchiveLine, 20.sp, themeLocals.textSecondary)
                            })
                        DropdownMenuItem(
                            onClick = {
                                showMenu = false
                                actions.onDeleteRequest?.invoke()
                            },
                            text = { Text(themeLocals.APIConnectionTemperatureLabel, fontSize = 14.sp, color = themeLocals.errorColor) },
                            leadingIcon = {
                                drawGlyph(app.ui.IconGlyph.BackStepFill, 20.sp, themeLocals.textSecondary)
                            })
                    }
                }
            }
        }
    }
}

// Shows the failure text of a turn, up to two of its supported error actions as buttons,
// and the failure message of the last error action run for this turn.
@Composable
fun showTurnFailure(
    localizationKey: String,
    failure: TurnFailure?,
    viewModel: ConversationViewModel,
    language: String,
) {
    val actionState by viewModel.errorActionManager.state.collectAsState()
    Column(modifier = Modifier) {
        // Text from the failure details in the requested language comes first. Otherwise the
        // generic key uses a fixed string resource and any other key is looked up by name.
        val message = failure?.details?.messageFor(language)
            ?: if (localizationKey == "conversation.turn_failed.generic") {
                LocalizedStrings.getLocalizedString(2131886885)
            } else {
                LocalizedStrings.getLocalizedStringForKey(localizationKey)
            }
        showWarningText(message)
        // Unsupported actions are filtered out before the limit, so up to two supported ones show.
        // A null failure or absent details shows no buttons.
        val actions = failure?.details?.actions?.filter { it.isSupported() }?.take(2)
        if (actions != null) {
            for (action in actions) {
                // Any language starting with "zh", in any case, reads the zh-CN label; every other
                // language reads en-US. A missing or blank label drops that button entirely.
                val label = action.labels[if (language.startsWith("zh", ignoreCase = true)) "zh-CN" else "en-US"]
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
                if (label != null) {
                    val turnId = failure?.turnId
                    // Disabled while another action runs or after this action was already run for the turn
                    val enabled = if (turnId != null && viewModel.canRunAction(turnId) && actionState.runningAction == null) {
                        // The key has the form "threadId/turnId" and must match how runErrorAction
                        // records lastActionKey. With no current thread, the prefix becomes
                        // "null".
                        actionState.lastActionKey != "${viewModel.currentThread()?.id}/$turnId"
                    } else {
                        false
                    }
                    TextButton(
                        onClick = { viewModel.runErrorAction(turnId, action, language) },
                        modifier = Modifier.testTag("message.error.action." + action.id),
                        enabled = enabled,
                    ) {
                        Text(label)
                    }
                }
            }
        }
        // The failure note appears only under the turn whose thread/turn key matches the failed
        // action. If failure is null, the turn part is the text "null".
        if (actionState.failedActionKey == "${viewModel.currentThread()?.id}/${failure?.turnId}") {
            val failureMessageKey = actionState.failureMessageKey
            if (failureMessageKey != null) {
                showWarningText(LocalizedStrings.getLocalizedStringForKey(failureMessageKey))
            }
        }
    }
}
