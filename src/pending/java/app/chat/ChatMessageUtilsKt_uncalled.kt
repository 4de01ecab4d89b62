// Functions and values of the ChatMessageUtilsKt facade (app/chat/ChatMessageUtilsKt.kt) that no file calls (R8
// merged these pieces of the session detail screen, the text statistics and the task detail bar into the facade;
// they run over types no file declares, or only their own restart lambdas name them); moved here line for line,
// out of the build (listed in repeats.txt).
// TimelineDefaultAvatarSize went back (ThinkingDotDimens is app.chat.ui's).
// showPlaceholderBanner went back into ChatMessageUtilsBanners.kt in place of a written guess of its
// shape (LabeledContent kind 0 restarts it), over a written ChatThinkingIndicator.
// WarningNoticeBanner (into ChatMessageUtilsFloating.kt) and SESSION_DETAIL_PADDING/_ITEM_SPACING
// (ChatMessageUtilsSizes.kt) went back.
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
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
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
            // activation and a touch click both call onBack.
            if (artifactControls != null) {
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .automationTag("nav.backButton")
                        .semantics { onClick { onBack(); true } }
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

// The feedback bar, its action buttons and the source link of the facade's object: only their own restart
// lambdas (three Java bags of other parts) name them, and they pass a Composer by hand.
object ChatMessageUtilsKtUncalled {
  /**
   * Draws the feedback row: an optional copy button, like and dislike buttons, and a sources
   * button shown only when sources is non-empty. Each call must open and close its groups in
   * matching order, or the slot table loses alignment.
   */
  @JvmStatic
  fun renderFeedbackBar(
    liked: Boolean,
    disliked: Boolean,
    onLike: Function0<Any?>,
    onDislike: Function0<Any?>,
    onCopy: Function0<Any?>?,
    sources: List<Any?>,
    onSources: Function0<Any?>,
    copyEnabled: Boolean,
    composer: Composer,
    changed: Int,
    extra: Int,
  ) {
    var sources = sources
    var onSources2 = onSources
    var copyEnabled2 = copyEnabled
    composer.startRestartGroup(528718665)
    // Bits in i record which arguments changed since the last composition.
    var i = changed
    if (changed and 6 == 0) {
      i = i or if (composer.changed(liked)) 4 else 2
    }
    if (changed and 0x30 == 0) {
      i = i or if (composer.changed(disliked)) 32 else 16
    }
    if (changed and 0x180 == 0) {
      i = i or if (composer.changedInstance(onLike)) 256 else 128
    }
    if (changed and 0xc00 == 0) {
      i = i or if (composer.changedInstance(onDislike)) 2048 else 1024
    }
    if (changed and 0x6000 == 0) {
      i = i or if (composer.changedInstance(onCopy)) 16384 else 8192
    }
    // A set bit in extra means sources was left at its default. Its field is then forced to both
    // bits set, so it is never compared.
    val i4 = extra and 0x20
    if (i4 != 0) {
      i = i or 196608
    } else if (changed and 196608 == 0) {
      i = i or if (composer.changedInstance(sources)) 131072 else 65536
    }
    val i5 = extra and 64
    if (i5 != 0) {
      i = i or 1572864
    } else if (changed and 1572864 == 0) {
      i = i or if (composer.changedInstance(onSources)) 1048576 else 524288
    }
    // This slot still holds a constant false argument, so its field stays filled and the bit
    // layout used in the later shifts does not move.
    if (changed and 12582912 == 0) {
      i = i or if (composer.changed(false)) 8388608 else 4194304
    }
    val i6 = extra and 256
    if (i6 != 0) {
      i = i or 100663296
    } else if (changed and 100663296 == 0) {
      i = i or if (composer.changed(copyEnabled)) 67108864 else 33554432
    }
    // Skips the body only when every field checked by this mask reads "same" and the composer
    // allows skipping. The stored restart lambda then redraws the row later.
    if (i and 38347923 == 38347922 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Bits in extra mark arguments left at their defaults.
      if (i4 != 0) {
        // The defaults are applied only on this path. When the body is skipped, sources keeps the
        // value passed in.
        sources = emptyList<Any?>()
      }
      if (i5 != 0) {
        composer.startReplaceGroup(1920633467)
        // Remembers the default callback in a slot. A new one is built only when the slot still
        // holds the empty marker, so recompositions reuse the same instance.
        var defaultOnSources = composer.rememberedValue()
        if (defaultOnSources === Composer.Empty) {
          defaultOnSources = DefaultValueSupplier(26)
          composer.updateRememberedValue(defaultOnSources)
        }
        onSources2 = defaultOnSources as Function0<Any?>
        composer.endReplaceGroup()
      }
      if (i6 != 0) {
        copyEnabled2 = false
      }
      val rowModifier = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f), -7f, 0.0f, 2)
      var measure = Arrangement.spacedBy((12f).dp)
      var squeezedBox = Alignment.CenterVertically
      var rowMeasure = rowMeasurePolicy(measure, squeezedBox, composer, 54)
      var localCount = composer.compoundKeyHash
      var compositionScope = composer.currentCompositionLocalMap
      var sizeMod = composer.materializeModifier(rowModifier)
      var node = ComposeUiNode.Constructor
      // Starts a layout node. It is created on first composition and reused afterwards. The
      // measure policy and modifier are then written into it.
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(node)
      }
      else {
        composer.useNode()
      }
      var set = ComposeUiNode.SetMeasurePolicy
      Updater<Nothing>(composer).set(rowMeasure, set)
      var set2 = ComposeUiNode.SetResolvedCompositionLocals
      Updater<Nothing>(composer).set(compositionScope, set2)
      var set3 = ComposeUiNode.SetCompositeKeyHash
      // The composite key is rewritten only when the node is new or the stored key differs.
      if (composer.inserting || composer.rememberedValue() != localCount) {
        androidx.lifecycle.d0_2.v(
          localCount,
          composer,
          localCount,
          set3
        )
      }
      var set4 = ComposeUiNode.SetModifier
      Updater<Nothing>(composer).set(sizeMod, set4)
      var rowMeasure2 = rowMeasurePolicy(Arrangement.spacedBy((4f).dp), squeezedBox, composer, 54)
      var localCount2 = composer.compoundKeyHash
      var compositionScope2 = composer.currentCompositionLocalMap
      var sizeMod2 = composer.materializeModifier(Modifier)
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(node)
      }
      else {
        composer.useNode()
      }
      Updater<Nothing>(composer).set(rowMeasure2, set)
      Updater<Nothing>(composer).set(compositionScope2, set2)
      if (composer.inserting || composer.rememberedValue() != localCount2) {
        androidx.lifecycle.d0_2.v(
          localCount2,
          composer,
          localCount2,
          set3
        )
      }
      Updater<Nothing>(composer).set(sizeMod2, set4)
      composer.startReplaceGroup(1862437537)
      if (onCopy != null) {
        renderActionButton(
          ((i shr 3) and 7168) or 6 or ((i shr 12) and 57344),
          4,
          IconGlyph.FileCopyLine,
          composer,
          LocalizedStrings.getLocalizedString(2131886538, arrayOf<Any>(), composer),
          onCopy,
          false,
          copyEnabled2
        )
      }
      composer.endReplaceGroup()
      // Shifts the liked and onLike fields into the child's enabled and onClick positions. The
      // value 16 in changed2 makes enabled2 default to false, so no spinner shows.
      renderActionButton(
        ((i shl 6) and 0x380) or 6 or ((i shl 3) and 7168),
        16,
        IconGlyph.ThumbUpLine,
        composer,
        LocalizedStrings.getLocalizedString(2131886540, arrayOf<Any>(), composer),
        onLike,
        liked,
        false
      )
      renderActionButton(
        ((i shl 3) and 0x380) or 6 or (i and 7168),
        16,
        IconGlyph.ThumbDownLine,
        composer,
        LocalizedStrings.getLocalizedString(2131886539, arrayOf<Any>(), composer),
        onDislike,
        disliked,
        false
      )
      composer.endNode()
      composer.startReplaceGroup(-898232297)
      // Without sources, no button and no count label are composed. The empty group still opens
      // and closes so the group structure stays the same.
      if (!sources.isEmpty()) {
        // The source count is the only format argument. For example, 3 sources are passed as 3.
        val localizedString = LocalizedStrings.getLocalizedString(2131886874, arrayOf<Any>(sources.size), composer)
        val tagged = ChatModifiers.withTestTag(
          QbotHelpers.withGraphicsLayer(
            androidx.compose.foundation.layout.d_2.g(
              Modifier,
              32f
            ),
            CircleShape
          ),
          "taskDetail.sourcesButton"
        )
        composer.startReplaceGroup(-898219871)
        // The semantics lambda is rebuilt only when the label text differs from the remembered
        // one.
        val labelChanged = composer.changed(localizedString)
        var semantics = composer.rememberedValue()
        if (labelChanged || semantics === Composer.Empty) {
          semantics = SemanticsDispatcher(localizedString, 21)
          composer.updateRememberedValue(semantics)
        }
        composer.endReplaceGroup()
        val withSemantics = tagged.semantics(false, semantics as Function1<SemanticsPropertyReceiver, Unit>)
        val clickable = DrawerModifiersKt.clickableWithAlpha(withSemantics, 0.55f, onSources2)
        val padded = androidx.compose.foundation.layout.a_2.o(clickable, 6f, 0.0f, 2)
        var spacing2 = Arrangement.spacedBy((5f).dp)
        var squeezedBox2 = Alignment.CenterVertically
        var rowMeasure3 = rowMeasurePolicy(spacing2, squeezedBox2, composer, 54)
        var localCount3 = composer.compoundKeyHash
        var compositionScope3 = composer.currentCompositionLocalMap
        var sizeMod3 = composer.materializeModifier(padded)
        composer.startReusableNode()
        if (composer.inserting) {
          composer.createNode(node)
        }
        else {
          composer.useNode()
        }
        Updater<Nothing>(composer).set(rowMeasure3, set)
        Updater<Nothing>(composer).set(compositionScope3, set2)
        if (composer.inserting || composer.rememberedValue() != localCount3) {
          androidx.lifecycle.d0_2.v(
            localCount3,
            composer,
            localCount3,
            set3
          )
        }
        Updater<Nothing>(composer).set(sizeMod3, set4)
        val iconSize = AgentUiUtils.packIntSize(14)
        composer.startReplaceGroup(1108883905)
        val iconColor = ThemeLocals.getThemeLocals(composer).n
        composer.endReplaceGroup()
        drawGlyph(
          IconGlyph.Global2Line,
          iconSize,
          iconColor,
          null,
          composer,
          54,
          8
        )
        val fontSize = AgentUiUtils.packIntSize(12)
        val lineHeight = AgentUiUtils.packIntSize(18)
        composer.startReplaceGroup(1108883905)
        val textColor = ThemeLocals.getThemeLocals(composer).n
        composer.endReplaceGroup()
        K0.V0_2.b(
          localizedString,
          null,
          textColor,
          fontSize,
          null,
          null,
          null,
          0L,
          null,
          null,
          lineHeight,
          0,
          false,
          0,
          0,
          null,
          null,
          composer,
          3072,
          6,
          130034
        )
        composer.endNode()
      }
      composer.endReplaceGroup()
      composer.startReplaceGroup(-898191712)
      composer.endReplaceGroup()
      composer.endNode()
    }
    // The restart lambda captures the values after defaults were applied, together with the
    // original changed and extra flags, so a later recomposition repeats this call.
    var endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
      endRestartGroup.d = MultiContentLambda(
        liked,
        disliked,
        onLike,
        onDislike,
        onCopy,
        sources,
        onSources2,
        copyEnabled2,
        changed,
        extra
      )
    }
  }

  /**
   * A 32-unit action button. enabled picks the highlight tint and enabled2 swaps the icon for a
   * spinner. Bit 4 of changed2 defaults enabled to false and bit 16 defaults enabled2 to false.
   */
  @JvmStatic
  fun renderActionButton(
    changed: Int,
    changed2: Int,
    glyph: IconGlyph,
    composer: Composer,
    text: String,
    onClick: Function0<Any?>,
    enabled: Boolean,
    enabled2: Boolean,
  ) {
    var enabled = enabled
    var enabled2 = enabled2
    composer.startRestartGroup(-29686567)
    var i = changed
    if (changed and 6 == 0) {
      i = i or if (composer.changed(glyph)) 4 else 2
    }
    if (changed and 0x30 == 0) {
      i = i or if (composer.changed(text)) 32 else 16
    }
    val i2 = changed2 and 4
    if (i2 != 0) {
      i = i or 384
    } else if (changed and 384 == 0) {
      i = i or if (composer.changed(enabled)) 256 else 128
    }
    if (changed and 3072 == 0) {
      i = i or if (composer.changedInstance(onClick)) 2048 else 1024
    }
    val i3 = changed2 and 16
    if (i3 != 0) {
      i = i or 24576
    } else if (changed and 24576 == 0) {
      i = i or if (composer.changed(enabled2)) 16384 else 8192
    }
    if (i and 9363 == 9362 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (i2 != 0) {
        enabled = false
      }
      if (i3 != 0) {
        enabled2 = false
      }
      var sized = androidx.compose.foundation.layout.d_2.l(Modifier, 32f)
      val clipped = QbotHelpers.withGraphicsLayer(sized, CircleShape)
      composer.startReplaceGroup(-1760738793)
      // Rebuilds the semantics when the text field reads "changed" (32) or the enabled2 field
      // reads "changed" (16384). Otherwise the remembered one is reused.
      val semanticsChanged = (i and 112 == 32) || (i and 57344 == 16384)
      var semantics = composer.rememberedValue()
      if (semanticsChanged || semantics === Composer.Empty) {
        semantics = GetDeviceSettingsRequest(text, 0, enabled2)
        composer.updateRememberedValue(semantics)
      }
      composer.endReplaceGroup()
      val withSemantics = clipped.semantics(false, semantics as Function1<SemanticsPropertyReceiver, Unit>)
      composer.startReplaceGroup(-1760734295)
      // The click wrapper depends on enabled2 and onClick, so either one changing replaces it.
      val clickChanged = (i and 57344 == 16384) || (i and 7168 == 2048)
      var clickAction = composer.rememberedValue()
      if (clickChanged || clickAction === Composer.Empty) {
        clickAction = VerificationLambda(enabled2, onClick, 1)
        composer.updateRememberedValue(clickAction)
      }
      composer.endReplaceGroup()
      val clickable = DrawerModifiersKt.clickableWithAlpha(withSemantics, 0.55f, clickAction as Function0<Any?>)
      val measure = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
      val localCount = composer.compoundKeyHash
      val compositionScope = composer.currentCompositionLocalMap
      val sizeMod = composer.materializeModifier(clickable)
      val node = ComposeUiNode.Constructor
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(node)
      } else {
        composer.useNode()
      }
      Updater<Nothing>(composer).set(measure, ComposeUiNode.SetMeasurePolicy)
      Updater<Nothing>(composer).set(compositionScope, ComposeUiNode.SetResolvedCompositionLocals)
      val set = ComposeUiNode.SetCompositeKeyHash
      if (composer.inserting || composer.rememberedValue() != localCount) {
        androidx.lifecycle.d0_2.v(
          localCount,
          composer,
          localCount,
          set
        )
      }
      val set2 = ComposeUiNode.SetModifier
      Updater<Nothing>(composer).set(sizeMod, set2)
      // enabled2 shows a progress spinner in place of the icon.
      if (enabled2) {
        composer.startReplaceGroup(524808620)
        var spinnerModifier = androidx.compose.ui.platform.a_2.a(
          androidx.compose.foundation.layout.d_2.l(
            Modifier,
            18f
          ),
          "conversation.turnCopyLoading"
        )
        composer.startReplaceGroup(1108883905)
        val spinnerColor = ThemeLocals.getThemeLocals(composer).n
        composer.endReplaceGroup()
        K0.z0_2.b(
          spinnerModifier,
          spinnerColor,
          2f,
          0L,
          0,
          composer,
          390,
          24
        )
        composer.endReplaceGroup()
      } else {
        composer.startReplaceGroup(524814245)
        val iconSize = AgentUiUtils.packIntSize(18)
        val tint: Long
        // The two branches read theme values under different group keys. Each branch closes its
        // own group before the outer group closes.
        if (enabled) {
          tint = ThemeGroups.readThemeInGroups(composer, 524817761, 1081261294, composer).f
          composer.endReplaceGroup()
        } else {
          tint = ThemeGroups.readThemeInGroups(composer, 524819194, 1108883905, composer).n
          composer.endReplaceGroup()
        }
        composer.endReplaceGroup()
        drawGlyph(
          glyph,
          iconSize,
          tint,
          null,
          composer,
          i and 14 or 48,
          8
        )
        composer.endReplaceGroup()
      }
      composer.endNode()
    }
    var endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
      endRestartGroup.d = OptionalActionRunner(changed, changed2, glyph, text, onClick, enabled, enabled2)
    }
  }

  @JvmStatic
  fun renderSourceLink(glyph: IconGlyph, tag: String, onClick: Function0<Any?>, composer: Composer, changed: Int) {
    composer.startRestartGroup(842227354)
    var i = changed
    if (changed and 0x180 == 0) {
      i = i or if (composer.changedInstance(onClick)) 256 else 128
    }
    // Mask 147 covers the glyph field, the tag field and the onClick field. Equal to 146 means
    // none of them changed.
    if (i and 147 == 146 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      composer.startReplaceGroup(-1405019574)
      val cached = composer.rememberedValue()
      // One interaction source feeds both the outer click handling and the inner ripple, so
      // pressing the 28 by 36 area shows the ripple on the circle.
      val interactionSource = (if (cached === Composer.Empty) HashCombiner.createInteractionSource(composer) else cached) as MutableInteractionSource
      composer.endReplaceGroup()
      composer.startReplaceGroup(-1587326257)
      val color = ThemeLocals.getThemeLocals(composer).k
      composer.endReplaceGroup()
      // 28 is used for both the outer width and the inner circle's size. The outer height is 36.
      val f2 = 28.0f
      val tagged = ChatModifiers.withTestTag(
        androidx.compose.foundation.layout.d_2.m(
          Modifier,
          f2,
          36f
        ),
        tag
      )
      // Passes null for the indication, so the inner circle's ripple is the only press feedback.
      val clickable = androidx.compose.foundation.a_2.e(
        tagged,
        interactionSource,
        null,
        false,
        Role(0),
        onClick,
        12
      )
      val e = Alignment.Center
      val measure = maybeCachedBoxMeasurePolicy(e, false)
      val localCount = composer.compoundKeyHash
      val compositionScope = composer.currentCompositionLocalMap
      val sizeMod = composer.materializeModifier(clickable)
      val node = ComposeUiNode.Constructor
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(node)
      }
      else {
        composer.useNode()
      }
      val set = ComposeUiNode.SetMeasurePolicy
      Updater<Nothing>(composer).set(measure, set)
      val set2 = ComposeUiNode.SetResolvedCompositionLocals
      Updater<Nothing>(composer).set(compositionScope, set2)
      val set3 = ComposeUiNode.SetCompositeKeyHash
      if (composer.inserting || composer.rememberedValue() != localCount) {
        androidx.lifecycle.d0_2.v(
          localCount,
          composer,
          localCount,
          set3
        )
      }
      val set4 = ComposeUiNode.SetModifier
      Updater<Nothing>(composer).set(sizeMod, set4)
      // Inner circle shows the press ripple from the shared interaction source.
      val clippedBox = androidx.compose.foundation.d_2.a(
        QbotHelpers.withGraphicsLayer(
          androidx.compose.foundation.layout.d_2.l(
            Modifier,
            f2
          ),
          CircleShape
        ),
        interactionSource,
        K0.C0_2.a(false, 14f, color)
      )
      val boxMeasure = maybeCachedBoxMeasurePolicy(e, false)
      val localCount2 = composer.compoundKeyHash
      val compositionScope2 = composer.currentCompositionLocalMap
      val sizeMod2 = composer.materializeModifier(clippedBox)
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(node)
      }
      else {
        composer.useNode()
      }
      Updater<Nothing>(composer).set(boxMeasure, set)
      Updater<Nothing>(composer).set(compositionScope2, set2)
      if (composer.inserting || composer.rememberedValue() != localCount2) {
        androidx.lifecycle.d0_2.v(
          localCount2,
          composer,
          localCount2,
          set3
        )
      }
      Updater<Nothing>(composer).set(sizeMod2, set4)
      drawGlyph(glyph, AgentUiUtils.packIntSize(20), color, null, composer, 54, 8)
      // Closes the inner box and then the outer box, in the reverse of the order they were opened.
      composer.endNode()
      composer.endNode()
    }
    var endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
      endRestartGroup.d = SwitchLambda(glyph, tag, onClick, changed, 12)
    }
  }
}

@Composable
private fun renderAttachmentSection(
    message: Message2,
    environment: EnvironmentType?,
    hasLoadedSessionDetail: Boolean,
    copyToast: String?,
    sessionContext: SessionContextCallbacks,
    onCopySessionFileContent: (String, String) -> Unit,
    remoteOutputs: RemoteSessionOutputsState,
    onRequestSessionContext: (String) -> Unit,
    onOpenSessionOutputPreview: (String) -> Unit,
    enabled: Boolean,
    onSendPreset: (Any) -> Unit,
    onRefreshRemoteSessionOutputs: () -> Unit,
    showsThinkingPlaceholder: Boolean
) {
    val outputsTaskId = remoteOutputs.taskId
    // The outputs context is null when remoteOutputs has no task id, so readers of
    // LocalSessionOutputsContext must handle its absence.
    CompositionLocalProvider(
        LocalSessionOutputsContext provides outputsTaskId?.let {
            SessionOutputsContext(it, environment?.name, onRefreshRemoteSessionOutputs)
        },
        LocalShowsThinkingPlaceholder provides showsThinkingPlaceholder
    ) {
        SessionAttachmentContent(
            message = message,
            environment = environment,
            hasLoadedSessionDetail = hasLoadedSessionDetail,
            copyToast = copyToast,
            sessionContext = sessionContext,
            onCopySessionFileContent = onCopySessionFileContent,
            remoteOutputs = remoteOutputs,
            onRequestSessionContext = onRequestSessionContext,
            onOpenSessionOutputPreview = onOpenSessionOutputPreview,
            enabled = enabled,
            onSendPreset = onSendPreset
        )
    }
}

@Composable
internal fun ChatMessageUtils(
    viewModelKey: String,
    environment: String?,
    newTaskComposerPreferencesStore: ComposerPreferences,
    sessionConfig: ComposerAutomation?,
    factory: () -> SessionController
): SessionController {
    val detailCache = LocalDetailViewModelCache.current
    // The epoch counter is created once per session config under the cache lock, so concurrent
    // compositions share one state object; bumping it changes remountToken and forces remember to
    // re-run.
    val remountEpoch = run {
        synchronized(detailCache.stateLock) {
            detailCache.remountEpochBySessionDetail.getOrPut(sessionConfig) { mutableIntStateOf(0) }
        }
    }
    val remountToken = remountEpoch.intValue
    // sessionConfig is not a remember key, so a changed config with the same viewModelKey,
    // environment, store and epoch keeps returning the controller chosen earlier.
    return remember(detailCache, viewModelKey, environment, newTaskComposerPreferencesStore, remountToken) {
        synchronized(detailCache.stateLock) {
            // Lookup and insertion happen inside one synchronized block, so two callers with the
            // same sessionConfig cannot both run factory and overwrite each other's controller.
            var vm = detailCache.viewModels[sessionConfig]
            if (vm != null) {
                AppLogger.log(
                    "Nimbus.App",
                    "detail_vm_acquire key=${sessionConfig.describeForDiagnostics()} result=hit live=${detailCache.viewModels.size}",
                    null
                )
                detailCache.widenCacheIfClampReached(sessionConfig)
            } else {
                vm = factory()
                detailCache.viewModels[sessionConfig] = vm
                // remove returns true only when this config was evicted earlier and not yet
                // rebuilt, so the rebuild message is logged at most once per eviction.
                val consumedPendingRebuildEvict = detailCache.recentlyEvicted.remove(sessionConfig)
                if (consumedPendingRebuildEvict) {
                    AppLogger.log(
                        "Nimbus.App",
                        "detail_vm_rebuilt_after_evict key=${sessionConfig.describeForDiagnostics()}",
                        null
                    )
                }
                AppLogger.log(
                    "Nimbus.App",
                    "detail_vm_acquire key=${sessionConfig.describeForDiagnostics()} result=new charge=${detailCache.chargeForEntry(vm)} live=${detailCache.viewModels.size} budget=${detailCache.weightedBudgetUnits}",
                    null
                )
                // Called on both the hit and the new path, after the controller is stored, so the
                // cache sees the entry already counted in viewModels.size.
                detailCache.widenCacheIfClampReached(sessionConfig)
            }
            vm
        }
    }
}

/**
 * Apply the target chosen in the new-task picker. When the live session
 * already runs the chosen environment, its state is updated in place;
 * otherwise pending work is cancelled and the state is reset for the
 * chosen environment.
 */
internal fun applyWorkspaceSelection(
    viewModel: ConversationViewModel,
    oldTarget: NewTaskTarget?,
    target: NewTaskTarget?,
    environments: List<RemoteEnvironment>?
) {
    val cacheMap = viewModel.cacheMap
    if (target == null) return
    val environment = target.findTarget(environments) ?: return
    val sessionIdeMode = environment.selectedIdeSessionMode
    // Fast path: same picker target and the live session already runs this environment, so state
    // is updated in place and pending work is kept.
    if (oldTarget == target && cacheMap.currentEnvironment()?.id == environment.id) {
        val liveEnvironment = cacheMap.currentEnvironment() ?: return
        if (cacheMap.activeSession() !is ActiveSession || liveEnvironment.id != environment.id) return
        var adopted = environment
        // Both sides must be usable before the live workspace and mode are carried over.
        if (
            environment.type.isAvailable() &&
            liveEnvironment.type?.isAvailable() == true &&
            liveEnvironment.id == environment.id
        ) {
            val liveTarget =
                when {
                    liveEnvironment.workspaceBinding == SandboxKind.VIRTUAL ->
                        NO_WORKSPACE_FIELD
                    liveEnvironment.selectedAlnevioWorkspace != null ->
                        WorkspaceValue(liveEnvironment.selectedAlnevioWorkspace)
                    liveEnvironment.selectedIdeProject != null ->
                        ProjectHolder(liveEnvironment.selectedIdeProject)
                    else -> null
                }
            val selected =
                when (liveTarget) {
                    // The no-workspace choice survives only if the chosen environment supports
                    // sessions without a workspace; otherwise the environment's own default stays.
                    NO_WORKSPACE_FIELD ->
                        if (environment.supportsNoWorkspaceSession) NO_WORKSPACE_FIELD else null
                    is ProjectHolder -> {
                        // Paths and ids are compared trimmed on both sides, so stray whitespace
                        // doesn't stop the live selection from carrying over.
                        val path = liveTarget.value.path.trim()
                        environment.ideProjects.firstOrNull {
                            it.path.trim() == path
                        }?.let(::ProjectHolder)
                    }
                    is WorkspaceValue -> {
                        val id = liveTarget.workspace.id.trim()
                        environment.alnevioWorkspaces.firstOrNull {
                            // A workspace is only carried over when the new environment lists it
                            // as locally creatable on the same host as the live one.
                            it.id.trim() == id &&
                                it.isLocallyCreatable &&
                                it.host?.id == liveTarget.workspace.host?.id
                        }?.let(::WorkspaceValue)
                    }
                    null -> null
                }
            adopted =
                when (selected) {
                    NO_WORKSPACE_FIELD -> environment.withoutWorkspace()
                    is ProjectHolder -> environment.withProject(selected.value)
                    is WorkspaceValue -> environment.withWorkspace(selected.workspace)
                    null -> environment
                }.let { picked ->
                    val liveMode = liveEnvironment.selectedIdeSessionMode
                    // The live session mode is kept only when the picked environment offers it, so
                    // a mode it cannot run is never forced on it.
                    if (
                        liveMode in picked.ideSessionModes &&
                        picked.selectedIdeSessionMode != liveMode
                    ) {
                        picked.withMode(liveMode)
                    } else {
                        picked
                    }
                }
        }
        val mode = adopted.selectedIdeSessionMode
        cacheMap.environmentState.value = adopted
        // Null hides plan mode entirely and also clears the pending refresh; false shows it
        // switched off.
        val pendingPlanMode =
            when {
                !adopted.supportsPlanMode -> {
                    cacheMap.refreshPending = false
                    null
                }
                // A pending refresh is honoured only when the live environment supported plan mode
                // as well.
                liveEnvironment.supportsPlanMode && cacheMap.refreshPending ->
                    cacheMap.canRefresh()
                else -> false
            }
        cacheMap.setPlanModeFlag(pendingPlanMode)
        cacheMap.emitModels(
            AvailableModelsUpdate(
                adopted.getAvailableModels(mode),
                ""
            ),
            adopted.supportsSessionMode(mode)
        )
        val liveModes = adopted.availablePermissionModes
        // Bridge environments emit permission modes even with an empty list, so a stale list from
        // the previous environment is cleared.
        if (liveModes.isNotEmpty() || adopted.type == EnvironmentType.BRIDGE) {
            val selectedPermission =
                if (!cacheMap.permissionLockState) liveModes.firstOrNull().orEmpty() else ""
            cacheMap.emitPermissionModes(
                AvailablePermissionModesUpdate(
                    liveModes,
                    selectedPermission
                ),
                false,
                null
            )
        }
        return
    }
    // Same environment with another workspace: only the state and models are refreshed.
    if (
        oldTarget != null &&
        oldTarget.environmentKey == target.environmentKey &&
        oldTarget.kind == target.kind &&
        oldTarget.variant == target.variant &&
        cacheMap.currentEnvironment()?.id == environment.id
    ) {
        val liveEnvironment = cacheMap.currentEnvironment()
        if (
            liveEnvironment == null ||
            cacheMap.activeSession() !is ActiveSession ||
            liveEnvironment.id != environment.id
        ) {
            return
        }
        cacheMap.environmentState.value = environment
        cacheMap.emitModels(
            AvailableModelsUpdate(
                environment.getAvailableModels(sessionIdeMode),
                ""
            ),
            environment.supportsSessionMode(sessionIdeMode)
        )
        return
    }
    // Bumping the generation before cancelling lets work started for the previous environment
    // recognise that its result is stale.
    cacheMap.environmentGeneration++
    cacheMap.pendingJob?.cancel()
    cacheMap.pendingJob = null
    cacheMap.pendingTarget = null
    cacheMap.setLoading(false)
    cacheMap.environmentState.value = environment
    cacheMap.refreshPending = false
    // Without an active session only the environment and loading state are reset; queues,
    // attachments and mode flags are left alone.
    if (cacheMap.activeSession() !is ActiveSession) return
    cacheMap.pendingAttachments = null
    cacheMap.permissionLockState = false
    cacheMap.setQueue(emptyList())
    cacheMap.setOptimistic(false)
    cacheMap.setRequestId(null)
    cacheMap.queuedMessagesState.value = emptyList()
    cacheMap.setActiveToolName(null)
    // Plan mode starts switched off after a reset, or hidden when the environment doesn't support
    // it.
    cacheMap.setPlanModeFlag(if (environment.supportsPlanMode) false else null)
    cacheMap.emitModels(
        AvailableModelsUpdate(
            environment.getAvailableModels(sessionIdeMode),
            ""
        ),
        environment.supportsSessionMode(sessionIdeMode)
    )
    val modes = environment.availablePermissionModes
    if (modes.isNotEmpty() || environment.type == EnvironmentType.BRIDGE) {
        cacheMap.emitPermissionModes(
            AvailablePermissionModesUpdate(
                modes,
                modes.firstOrNull().orEmpty()
            ),
            false,
            null
        )
    }
}

