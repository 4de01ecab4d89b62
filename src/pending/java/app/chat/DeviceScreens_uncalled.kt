// Members of the DeviceScreens bag (app/chat/DeviceScreens.kt) that no file calls: the message reducers
// (reduceMessages and the merges and replay result under it), the display-segment builders, and the rest named
// below; moved here line for line, out of the build (listed in repeats.txt). The live members stay in DeviceScreens.
// isDisplayHistoryAppend, findPreviousAssistantIndex, RemoteControlHint, rememberMess
// ageStore, rememberRepository, rememberUploadRepository, rememberSettingsStore2, rememberHistoryStore, dropStal
// eDrafts, buildTimelineRows, detailsDialog, extractMessageIds, buildReplayResult, resolvePublishedState, parseL
// abeledSpan, localConversationTitlePasses, reduceMessages, hasMarkdownBlock, buildTitleLine, SegmentedSelector,
//  hasToolUseBlock, lastToolUse, isActiveOnly, distinctCharsetDigest, PreviewBox, mergeAssistantReply, mergeRevi
// sedMessage, GradientBar, rememberSessionViewModel, rememberUserState, reduceMessages2, buildDisplaySegments, s
// plitIntoSegments, splitIntoBlockingSegments, mergeAdjacentApprovalEntries, getStatusMessageRes, getAccessLabel
// Res, filterOwnMessages, createCameraCaptureTarget, discardDraftFile
// Session 16 added rememberSettingsStore, rememberPreferences, rememberTaskRepository, SourceSelectionSheet, sendAllSuspend,
// DeviceEntry.displayLabel (no call; CommonUtils reads a DTO property of that name), getStatusText(Computer, account),
// filterMessages and allItemsHidden (only the moved reducers called them),
// WorkspaceLanding, ShowArtifactList, OfflineState, turnActivity (with its private AgentPanel and TodoCard):
// the only reference to each is its own restart lambda or continuation frame, which no file builds.
// isDisplayHistoryAppend, resolvePublishedState, hasMarkdownBlock, SegmentedSelector, hasToolUseBlock,
// lastToolUse, isActiveOnly, distinctCharsetDigest, PreviewBox, GradientBar, getAccessLabelRes, createCameraCaptureTarget,
// discardDraftFile and TodoCard compile in DeviceScreens and went back into it, line for line.
// findPreviousAssistantIndex and allItemsHidden went back too (ToolUse.hidden is written).
// rememberUploadRepository and rememberHistoryStore went back into DeviceScreens (over written
// AppComponent accessors UploadRepository and HistoryStore, keys 29 and 42), line for line (built by nothing).
package app.chat

import app.effects.softShadow
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.branding.BrandNames
import app.model.ClientContext
import app.model.DeviceEntry
import app.navigation.LocalOverlayController as LocalNavigationController
import app.navigation.NavScope
import app.network.httpStatus
import app.ui.AppBottomSheet
import app.ui.AppColors
import app.ui.AppTheme
import app.ui.AppTopBar
import app.ui.BackIcon
import app.ui.BottomSheetStyle
import app.ui.IconGlyph
import app.ui.LayoutMode
import app.ui.LocalWorkspaceLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import app.diagnostics.LocalizedStrings
import app.session2.EnvironmentCatalog
import app.session2.RemoteDeviceRepository
import app.ui.SettingsTopBar
import app.ui.TopBarNavigation
import app.ui.settingsBackgroundColor
import com.alnevio.mobile.domain.entities.RemoteDevice
import app.ui.isDarkTheme
import android.text.format.DateFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.size.Dimension
import java.security.MessageDigest
import java.time.Instant
import java.util.Date
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import app.ui.getThemeLocals
import android.content.res.Configuration
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import app.auth3.SettingsToggle
import app.model.ConversationThread
import app.model.MarkdownBlock
import app.model.Message as Message2
import app.model.messageId
import app.model.canonicalMessageId
import app.model.sourceUuid
import app.model.requestId
import app.model.FileTypeClassifier
import app.ui.SettingsTheme
import app.chat.CurrentThemeLocals as ThemeLocals
import android.text.format.DateUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import app.account.AccountApi
import app.feedback.BodyLimitException
import app.message.cache.InsufficientMemoryException
import app.model.ConversationMessagePage
import app.model.EnvironmentType
import app.model.ToolUseBlock
import app.cytalio.DismissMotionThreshold
import app.ui.drawGlyph
import app.ui.surfaceColor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.bridge.StringFormatter
import app.content.Extensions
import app.diagnostics.AppLogger
import app.model.AvailableModel
import app.model.ConversationTimeline
import app.model.MessageRole
import app.navigation.NavigationLocals
import app.cytalio.ColumnLists
import app.ui.ThemeSetup
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.lifecycle.repeatOnLifecycle
import app.model.AnsweredState
import app.model.ApprovalBlock
import app.model.AskUserBlock
import app.model.ContentBlock
import app.model.ConversationTimelineOrdering
import app.model.MessageProcessor
import app.model.QuestionSubmissionState
import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.api.AppApi
import app.applist.AppListScreenViewModel
import app.cache3.QbotHelpers
import app.sellerel.AgentUiUtils
import app.messages.ChatMessageDao
import app.model.ArtifactListItem
import app.navigation.NavigationController
import app.ui3.RouteContentLambda
import app.navigation.SwitchFunction
import app.cytalio.ActionInvoker
import app.cytalio.IconTintLambda
import app.cytalio.SemanticsDispatcher
import app.startup2.AppComponent
import app.ui.DispatchFunction2
import app.ui.IndexedCallbackLambda
import app.ui.ThemeTokens2
import app.ui.scrimClickableWith
import app.ui3.ArtifactLabelLambda
import java.util.Locale
import dagger.hilt.android.EntryPointAccessors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.key
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.invisibleToUser
import app.benefits.CreditGrantController
import app.auth3.LoginCallback
import app.feedback.NetworkConnectivityMonitor
import app.model.ComposerQueueItem
import app.session3.ComposerQueueState
import dagger.hilt.EntryPoints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.Brush
import components.AppSheet
import components.AppSheetStyle
import composer.ComposerQueueController
import app.diagnostics.localizedString
import kotlinx.coroutines.launch
import model.QueuedMessage
import app.model.Todo as TodoList
import app.chat.SessionViewModel
import tasks.TaskRepository
import user.UserState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.produceState
import app.auth2.NavigationAction
import app.diagnostics.LogLevel
import app.model.ReplayState
import app.model.DisplayRowItem
import app.model.EventPayloadSingle
import app.model.MergedTools
import app.model.ApprovalQueue
import app.model.LabeledItem
import app.chat.VmItem
import app.model.Message3
import app.bot.JsonUtil
import app.ui.TopBarComponents
import app.ui.BottomSheetComponents
import app.ui.screens.ComposableBlock
import app.ui.ActionCallback
import app.ui.ValueCallback2
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.heightIn as i
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import app.domain.findMatchingArtifact
import app.domain.isFileUrl
import app.session2.isImageFile
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.Job
import android.graphics.drawable.BitmapDrawable
import android.provider.Settings
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import app.model.ArtifactMatcher
import app.model.ConversationAgent
import app.model.ConversationTurnActivity
import app.util.SitePaths
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import java.net.URI
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import app.model.ArtifactFileKind
import app.model.AuthState
import app.model.AuthenticatedAccount
import app.model.ConfigSnapshot
import app.model.ConnectionState
import app.model.ConsecutiveGroup
import app.model.ConversationFoldCoverage
import app.model.DeliveredArtifactFile
import app.model.Listing
import app.model.Other
import app.model.SharedInstanceHolder
import app.model.Tool
import app.model.ToolUse
import app.modifiers.cardBorder
import app.cytalio.support.AppHelpers
import app.tooling.isBlockingToolUse
import app.chat.Computer
import app.chat.ChannelKind
import app.chat.ApprovalQueueCandidate as ApprovalEntry
import android.net.Uri
import android.os.CancellationSignal
import android.os.OperationCanceledException
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.core.content.FileProvider
import app.session.ConfigCallbacks
import app.cache2.RemoteSessionTasks
import app.chat.ui.DeviceCredentialAuth
import app.artifact.PolicyMode
import app.model.ValueItem
import java.io.File
import java.util.LinkedHashSet
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Computer
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material.icons.outlined.Laptop
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import app.theme.CardCornerRadius
import app.theme.ScreenPadding
import app.ui.SettingsTheme.cardBackground
import app.ui.SettingsTheme.dividerColor
import app.ui.SettingsTheme.primaryText as primaryTextColor
import app.ui.SettingsTheme.secondaryTextColor
import app.ui.SettingsTheme.textPrimary as titleTextColor
import app.model.VmGap
import app.auth3.AuthSessionManager
import app.model.RunStatus
import app.diagnostics.getLocalizedString
import app.ui.showTitledSheet
import app.model.Message
import app.chat.R
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.chat.R as R2
import app.auth3.SettingsToggle as Switch

object DeviceScreensUncalled {
    @Composable
    fun RemoteControlHint(modifier: Modifier = Modifier) {
        // The common prefix length of the two formatted lines is passed to parseLabeledSpan for
        // each line.
        val prefix = LocalizedStrings.getString(2131886865, "/remote-control")
        val remoteControlCommand = getRemoteControlCommand()
        val suffix = LocalizedStrings.getString(2131886866, remoteControlCommand)
        val commonLength = before(prefix, suffix)
        val prefixParts = parseLabeledSpan(commonLength, prefix)
        val suffixParts = parseLabeledSpan(commonLength, suffix)

        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            LabelRow(LocalizedStrings.getString(2131886867))
            LineText(prefixParts)
            LineText(suffixParts)
        }
    }

    /**
     * Returns the [SearchState] from the app's entry point, remembered per application context.
     */
    @Composable
    fun rememberMessageStore(): SearchState {
        val applicationContext = LocalContext.current.applicationContext

        // Keyed on the application context, so the factory is fetched once per context.
        return remember(applicationContext) {
            applicationContext.entryPoint<AppComponent>().searchStateFactory
        }
    }

    @JvmStatic
    public fun rememberRepository(composer: Composer): AppApi {
        composer.startReplaceGroup(1309613316)
        val applicationContext = (composer.consume(AndroidCompositionLocals_androidKt.b) as Context).applicationContext
        composer.startReplaceGroup(1829479897)
        val key = composer.changed(applicationContext)
        var result = composer.rememberedValue()
        if (key || result === Composer.Empty) {
            val component = EntryPointAccessors.fromApplication(
                applicationContext,
                DeviceScreensEntryPoint::class.java
            ) as AppComponent
            result = component.appApiProvider.get() as AppApi
            composer.updateRememberedValue(result)
        }
        val repository = result as AppApi
        composer.endReplaceGroup()
        composer.endReplaceGroup()
        return repository
    }

    @Composable
    fun rememberSettingsStore2(): LoginCallback {
        val context = LocalContext.current.applicationContext
        return remember(context) {
            EntryPoints.get(context, AppComponent::class.java).SettingsStore2() as LoginCallback
        }
    }

    /**
     * Drops optimistic drafts that a settled assistant reply already covers, but only for messages
     * after the last user message. Returns the same list instance when nothing is dropped, so
     * callers can compare by identity.
     */
    public fun dropStaleDrafts(messages: List<Message2>): List<Message2> {
        var lastUser = -1
        // Walks backward from the end so the first user message found is the last one; nextIndex()
        // after previous() gives that element's index.
        val lit = messages.listIterator(messages.size)
        while (lit.hasPrevious()) {
            if (lit.previous().role == MessageRole.USER) {
                lastUser = lit.nextIndex()
                break
            }
        }
        // No user message, or the user message is last: there is nothing after it to dedupe.
        if (lastUser < 0 || lastUser + 1 >= messages.size) return messages
        // Collect settled assistants after last user — at least one must exist to justify dropping drafts.
        val settled =
            messages.subList(lastUser + 1, messages.size).filter {
                it.role == MessageRole.ASSISTANT && !isDisplayPendingSnapshot(it.displayState)
            }
        if (settled.isEmpty()) return messages
        // Single-pass rebuild: drop draft if root-less and its text matches any settled assistant.
        val result = ArrayList<Message2>()
        for ((i, msg) in messages.withIndex()) {
            // Keeps everything up to and including the last user message, every rooted message and
            // every non-pending message; only root-less pending drafts after the user are
            // candidates.
            if (i < lastUser + 1 || msg.rootId != null || !isDisplayPendingSnapshot(msg.displayState)) {
                result.add(msg)
                continue
            }
            val draftText = msg.text.trim()
            // A blank draft is never treated as a duplicate, since matching an empty string
            // against any reply would drop it.
            if (draftText.isEmpty() || settled.isEmpty()) {
                result.add(msg)
                continue
            }
            val duplicated =
                settled.any { assistant ->
                    // A draft at or after the assistant's sequence number is never its duplicate.
                    if (
                        msg.seq != null &&
                        assistant.seq != null &&
                        msg.seq.toInt() >= assistant.seq.toInt()
                    ) {
                        return@any false
                    }
                    assistant.text.contains(draftText, false)
                }
            if (!duplicated) result.add(msg)
        }
        // Size equality means nothing was removed, because the loop only ever skips items and
        // never adds any.
        return if (result.size == messages.size) messages else result
    }

    /**
     * Merges event rows into the message list in one forward pass. Both inputs are consumed in
     * order, so eventRows must already be sorted in timeline order or later rows get stuck behind
     * an earlier one.
     */
    public fun buildTimelineRows(
        list: List<LabeledItem>,
        eventRows: List<DisplayRowItem>,
        orderByMessageId: Map<String, Int>,
        anchorByMessageId: Map<String, String>,
    ): List<KeyedItem> {
        // Maps each message id to its first list position. The interleave step below only runs at
        // that position, so a repeated id gets its events once.
        val idToIdx =
            list
                .mapIndexedNotNull { i, m -> (m as? VmItem)?.message?.id?.let { it to i } }
                .toMap()
        return buildList {
            var index = 0
            var eventIndex = 0

            for (item in list) {
                // Prefill: insert event rows that resolve to a message ID earlier than this message
                val order = (item as? VmItem)?.message?.order
                if (order != null) {
                    while (eventIndex < eventRows.size) {
                        val eRow = eventRows[eventIndex]
                        val resolved = eRow.extractMessageIds().mapNotNull { orderByMessageId[it] }
                        // A row whose ids resolve to no known order counts as Int.MAX_VALUE, so it
                        // is never prefilled and waits for the interleave step or the tail. For
                        // example, resolved orders [3, 7] before a message of order 5 place the
                        // row before that message.
                        if ((resolved.minOrNull() ?: Int.MAX_VALUE) < order) {
                            add(EventItem(eRow))
                            eventIndex++
                        } else {
                            // Stops at the first row that does not qualify, even if later rows
                            // would, which keeps the rows in their given order.
                            break
                        }
                    }
                }
                add(MessageItem(item))
                // Interleave: insert event rows that belong after this message
                val id = (item as? VmItem)?.message?.id
                if (id != null && idToIdx[id] == index) {
                    while (eventIndex < eventRows.size) {
                        val eRow = eventRows[eventIndex]
                        val afterId =
                            ((eRow.extractMessageIds().mapNotNull { anchorByMessageId[it] }).distinct()).sorted()
                        if (id in afterId) {
                            add(EventItem(eRow))
                            eventIndex++
                        } else {
                            break
                        }
                    }
                }
                index++
            }
            // Append any remaining event rows after the last message
            while (eventIndex < eventRows.size) {
                add(EventItem(eventRows[eventIndex]))
                eventIndex++
            }
        }
    }

    @Composable
    public fun detailsDialog(
        conversation: ConversationThread,
        model: AvailableModel,
        onDismiss: ValueCallback2,
    ) {
        val closeLabel = LocalizedStrings.getLocalizedString(2131887800)
        val title = LocalizedStrings.getLocalizedString(2131887811)
        val onBack = remember(onDismiss) { NavigationAction(5, onDismiss) }
        val closeTagModifier = ComposeRenderers.testTag(Modifier, "taskDetail.detailsCloseButton")
        val closeSemantics = remember(closeLabel) { SemanticsDispatcher(closeLabel, 24) }
        val closeButtonModifier = closeTagModifier.semantics(false, closeSemantics)
        BottomSheetComponents.BottomSheet(
            title = title,
            onDismiss = onBack,
            presentationStyle = BottomSheetStyle(
                closeButtonModifier = closeButtonModifier,
            ),
            content = ComposableBlock(conversation, 15, model),
        )
    }

    /**
     * Collects the message ids this row refers to: those from the payload messages, then those
     * carried by its events. The result may hold duplicates.
     */
    public fun DisplayRowItem.extractMessageIds(): ArrayList<String> {
        val fromEvents =
            when (val p = this.payload) {
                is EventPayloadSingle -> listOf(p.message).map { m -> m.id }
                is MergedTools -> p.messages.map { m -> m.id }
                is ApprovalQueue -> p.messages.map { m -> m.id }
            }
        // Ids carried by the row's events count as well.
        val fromApprovalRequestIds =
            this.payload.events().mapNotNull { ev ->
                (ev as? Message3)?.messageId
            }
        return ArrayList(fromEvents.plus(fromApprovalRequestIds))
    }

    /**
     * Filters the replayed messages and builds an info log line describing the identity replay.
     */
    public fun buildReplayResult(
        state: ReplayState,
        message: Message2,
        answeredRequestIDsSnapshot: Set<String>,
        questionSubmissionStatesSnapshot: Map<String, Any>,
    ): ReduceResult {
        val messages = state.messages
        val list = filterMessages(messages, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot)
        val inId = message.id
        val seq = message.seq
        // Reads state.targetIndex against the unfiltered messages, so the index must be valid for
        // state.messages and not for the filtered list.
        val targetId = messages[state.targetIndex].id
        val reason = state.reason
        val removedPreviews = state.removedPreviews
        val logMsg =
            "reducer identity_replay in=" +
                inId +
                " seq=" +
                seq +
                " target=" +
                targetId +
                " reason=" +
                reason +
                " removedPreviews=" +
                removedPreviews
        return ReduceResult(
            list,
            logMessage = logMsg,
            logLevel = LogLevel.INFO,
        )
    }

    // Styles the label from startIndex up to the first colon and the text after the colon
    fun parseLabeledSpan(startIndex: Int, text: String): AnnotatedString {
        // Both the ASCII colon and the full-width colon end the label.
        val colonIndex = text.indexOfFirst { it == ':' || it == '：' }
        // A colon at or before startIndex, no colon at all (-1), or a non-positive startIndex
        // leaves the text unstyled.
        if (startIndex <= 0 || colonIndex <= startIndex) {
            return AnnotatedString(text)
        }
        return buildAnnotatedString {
            append(text)
            addStyle(SpanStyle(fontWeight = FontWeight.h), startIndex, colonIndex)
            // A colon as the last character gets no style for the text after it, which would
            // otherwise be an empty range.
            if (colonIndex + 1 < text.length) {
                addStyle(SpanStyle(fontFamily = FontFamily.d), colonIndex + 1, text.length)
            }
        }
    }

    // Returns the trimmed title unless it is empty or a CLI-generated one.
    fun ConversationSummary.localConversationTitlePasses(): String? {
        val trimmed = title.trim()
        // Titles starting with "qodercli" are treated as having no local title.
        if (trimmed.isNotEmpty() && !trimmed.startsWith("qodercli")) {
            return trimmed
        }
        return null
    }

    fun reduceMessages(
        currentThreadMessages: List<Message2>,
        message: Message2,
        semanticType: String,
        threadKey: String?,
        answeredRequestIDsSnapshot: Set<String>,
        questionSubmissionStatesSnapshot: Map<String, Any>,
        appliedDeltaUUIDsSnapshot: Set<String>,
    ): ReduceResult {
        val sequenceNumber = message.sequenceNumber
        val incomingMessageId: String = message.messageId
        val orderedCurrentThreadMessages = reorderMessages(currentThreadMessages)
        val breakIndices = findBreakIndices(orderedCurrentThreadMessages)
        // Index of the last request prompt or break in the ordered thread.
        val lastBoundaryIndex = orderedCurrentThreadMessages.indices.lastOrNull { index ->
            isRequestPrompt(orderedCurrentThreadMessages[index]) || index in breakIndices
        } ?: -1
        val hasErrorAtBoundary = orderedCurrentThreadMessages.indices.any { index ->
            isSessionErrorMessage(orderedCurrentThreadMessages[index]) &&
                findNearestPrecedingIndex(orderedCurrentThreadMessages, index, breakIndices) == lastBoundaryIndex
        }
        // A session error whose nearest preceding boundary is the last boundary means the current
        // turn already failed, so new displayable content without a recovery marker is dropped
        // instead of appended.
        if (hasErrorAtBoundary && message.contentBlockRecovery == null && isDisplayableContent(message)) {
            // Returns the reordered list only when reordering produced a new list; a null result
            // keeps the current messages as they are.
            val fallbackMessages = if (orderedCurrentThreadMessages === currentThreadMessages) {
                null
            } else {
                orderedCurrentThreadMessages
            }
            return ReduceResult(
                messages = fallbackMessages,
                logMessage = "reducer content_block_suppressed in=$incomingMessageId seq=$sequenceNumber sem=$semanticType error_code=406",
                logLevel = LogLevel.INFO,
            )
        }
        // Display-pending messages never take over a thinking message, so they go through the
        // reducer unchanged.
        val takeover = if (isDisplayPendingSnapshot(semanticType)) {
            null
        } else {
            findThinkingTakeover(message, orderedCurrentThreadMessages)
        }
        var workingMessages: List<Message2> = if (takeover != null) {
            takeover.messages
        } else {
            orderedCurrentThreadMessages
        }
        val ownerMessage = takeover?.owner ?: message
        val ownerMessageId = ownerMessage.messageId
        // When a takeover picks an existing owner, that owner is reinserted so the reducer merges
        // into it rather than adding the incoming message under a new id.
        if (ownerMessageId != incomingMessageId) {
            // Put the owner back at its position in the current thread.
            val mutableList = workingMessages.toMutableList()
            workingMessages = mutableList
            val indexOfFirst = currentThreadMessages.indexOfFirst { it.messageId == ownerMessageId }
            // The index is looked up in the unreordered current thread and clamped, so a missing
            // owner (index -1) goes to the front and a stale index past the end goes to the back.
            mutableList.add(indexOfFirst.coerceIn(0, mutableList.size), ownerMessage)
        }
        var result = reduceMessages2(
            workingMessages,
            ownerMessage,
            semanticType,
            threadKey,
            answeredRequestIDsSnapshot,
            questionSubmissionStatesSnapshot,
            appliedDeltaUUIDsSnapshot,
        )
        // Only a pending ask-user request in the owner's last block is checked for an anchor;
        // answered requests and earlier blocks are ignored.
        val askUserRequest = (ownerMessage.blocks.lastOrNull() as? AskUserBlock)?.request?.takeIf { it.isPending() }
        if (askUserRequest != null) {
            val requestId = askUserRequest.requestId
            val anchoredMessages = result.messages
            if (anchoredMessages != null) {
                val ownerIndex = anchoredMessages.indexOfFirst { it.messageId == ownerMessageId }
                // With no owner in the result, ownerIndex is -1 and getOrNull(-2) yields null, so
                // no anchor is logged.
                val previousMessage = anchoredMessages.getOrNull(ownerIndex - 1)
                if (previousMessage != null) {
                    val toolUseIds = previousMessage.blocks.filterIsInstance<ToolUseBlock>().map { it.toolUse.id }
                    // Anchor to the request id if the previous message used it, else to the tool use id.
                    val anchorToolId = (if (requestId in toolUseIds) requestId else null)
                        ?: askUserRequest.toolUseId.takeIf { it in toolUseIds }
                    if (anchorToolId != null) {
                        val anchorLog = "reducer ask_user_anchor request=$requestId tool=$anchorToolId owner=${previousMessage.messageId} seq=${ownerMessage.sequenceNumber}"
                        result = result.copy(
                            logMessage = listOfNotNull(result.logMessage, anchorLog).joinToString("; "),
                            logLevel = LogLevel.INFO,
                        )
                    }
                }
            }
        }
        val resultMessages = result.messages
        // Error replacement also applies when reordering changed the list and the thread already
        // holds a session error, not only when the incoming message is itself an error.
        val replacesContentBlock = isSessionErrorMessage(message) ||
            (orderedCurrentThreadMessages !== currentThreadMessages && currentThreadMessages.any { isSessionErrorMessage(it) })
        if (!replacesContentBlock) {
            // A reordered list must be returned even if the reducer made no change, otherwise the
            // new order would be lost.
            if (orderedCurrentThreadMessages !== currentThreadMessages && takeover == null) {
                return result.copy(messages = resultMessages ?: orderedCurrentThreadMessages)
            }
            if (takeover != null) {
                val removedCount = takeover.removedCount
                if (removedCount > 0) {
                    // A takeover removed messages, so a null reducer result cannot mean
                    // "unchanged"; the working list is filtered and returned in its place.
                    val messages = resultMessages
                        ?: filterMessages(workingMessages, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot)
                    // stableKey is true when the message kept the existing owner's id instead of
                    // its own.
                    val stableKey = ownerMessageId != incomingMessageId
                    return result.copy(
                        messages = messages,
                        logMessage = "thinking takeover owner=${message.owner} seq=$sequenceNumber removed=$removedCount stableKey=$stableKey",
                        logLevel = LogLevel.INFO,
                    )
                }
            }
            return result
        }
        // Without a reducer result the reordered thread is the final list; its ids decide the
        // removed count below.
        val finalMessages = resultMessages ?: orderedCurrentThreadMessages
        val keptMessageIds = finalMessages.mapTo(HashSet()) { it.messageId }
        // Counts messages of the current thread whose id is absent from the final list, for
        // example 5 current messages with 3 ids kept gives removed_count=2.
        val removedCount = currentThreadMessages.count { it.messageId !in keptMessageIds }
        return result.copy(
            messages = finalMessages,
            logMessage = "reducer content_block_replace in=$incomingMessageId seq=$sequenceNumber error_code=406 removed_count=$removedCount",
            logLevel = LogLevel.INFO,
        )
    }

    fun ConversationThread.buildTitleLine(cloudTitle: String): String {
        // Only an "ssh" execution host replaces the cloud title. Any other host type falls through
        // to resolveTitle.
        val host = executionHost?.takeIf { it.type == "ssh" }
        if (host != null) {
            val hostname = host.hostname
                ?.takeIf { it.isNotBlank() }
                ?.let { if (it.contains(':') && !it.startsWith("[")) "[$it]" else it }
                ?.let { address -> host.port?.let { port -> "$address:$port" } ?: address }
                ?: host.hostName?.takeIf { it.isNotBlank() }
                ?: host.id
            return listOfNotNull(
                if (host.showsSshBadge()) "$hostname · SSH" else hostname,
                getHostName(),
            ).joinToString(" · ")
        }
        return listOfNotNull(
            resolveTitle(this, cloudTitle),
            getHostName(),
        ).joinToString(" · ")
    }

    internal fun mergeAssistantReply(
        message: Message2,
        list: kotlin.collections.ArrayList<Message2>,
    ): CorrelationContinuationResult? {
        val incomingThinking = message.thinkingText
        val canonicalId = message.canonicalMessageId
        val incomingContent = message.content
        if (message.role != MessageRole.ASSISTANT) {
            return null
        }
        if (isDisplayPendingSnapshot(message.semanticType)) {
            return null
        }
        if (incomingContent.isEmpty()) {
            return null
        }
        // A message whose id is already in the list is never merged again.
        if (list.any { it.messageId == message.messageId }) {
            return null
        }
        // A reply with two or more tool-use blocks is left as its own message.
        if (incomingContent.count { it is ToolUseBlock } > 1) {
            return null
        }
        // The preferred target is the previous assistant message, taken only when it has the same
        // canonical id.
        val preferredIndex = if (canonicalId == null) {
            null
        } else {
            findPreviousAssistantIndex(message, list)
                ?.takeIf { list[it].canonicalMessageId == canonicalId }
        }
        // Fallbacks run in this order. First, a reply made only of non-blank markdown joins a previous
        // assistant message that has a tool-use step.
        val targetIndex = preferredIndex ?: run {
            if (incomingContent.all { (it as? MarkdownBlock)?.text?.isBlank() == false }) {
                findPreviousAssistantIndex(message, list)
                    ?.takeIf { hasToolUseStep(list[it]) }
            } else {
                null
            }
        } ?: run {
            // Next, a tool-use reply joins a previous tool-use message when either of the two has a
            // markdown step. Otherwise nothing is merged.
            if (hasToolUseStep(message)) {
                val incomingHasMarkdownStep = hasMarkdownStep(message)
                findPreviousAssistantIndex(message, list)
                    ?.takeIf { existing ->
                        hasToolUseStep(list[existing]) &&
                            (hasMarkdownStep(list[existing]) || incomingHasMarkdownStep)
                    }
            } else {
                null
            }
        } ?: return null
        val target = list[targetIndex]
        val sameCanonicalMessage = target.canonicalMessageId != null && target.canonicalMessageId == canonicalId
        // Merging stops when the incoming message has its own non-blank thinking text and a different
        // canonical id, so that thinking is not attached to another reply.
        if (!(!incomingThinking.isNullOrBlank() && !sameCanonicalMessage)) {
            // For the same canonical message, a markdown block replaces the trailing markdown block,
            // so the newer text wins. Every other block goes through upsertMessage.
            val merged = incomingContent.fold(target.content) { content, incomingBlock ->
                if (
                    sameCanonicalMessage &&
                    incomingBlock is MarkdownBlock &&
                    content.lastOrNull() is MarkdownBlock
                ) {
                    content.toMutableList().also {
                        it[it.lastIndex] = incomingBlock
                    }
                } else {
                    upsertMessage(incomingBlock, content, false)
                }
            }
            val project = ConversationTimeline.mergeSources(
                target.copy(
                    content = merged,
                    sentAt = message.sentAt,
                    semanticType = message.semanticType,
                    sourceUuid = message.sourceUuid ?: target.sourceUuid,
                    stopReason = message.stopReason ?: target.stopReason,
                    sequenceNumber = message.sequenceNumber ?: target.sequenceNumber,
                    canonicalMessageId = canonicalId ?: target.canonicalMessageId,
                    rawBody = null,
                    thinkingText = target.thinkingText ?: incomingThinking,
                    revision = listOfNotNull(target.revision, message.revision).maxOrNull()
                ),
                target,
                message
            )
            // The result is a new list, and the caller's list is left unchanged.
            val updated = list.toMutableList()
            updated[targetIndex] = project
            return CorrelationContinuationResult(targetIndex, target.messageId, updated)
        }
        return null
    }

    fun mergeRevisedMessage(
        list: kotlin.collections.ArrayList<Message2>,
        message: Message2,
        correlationId: String?,
    ): CanonicalSegmentMergeResult? {
        val author = message.author
        val sourceUuid = message.sourceUuid
        val messageId = message.messageId
        val role = message.role
        // Without a canonical id there is nothing to match against, so no merge happens.
        val canonicalId = message.canonicalMessageId ?: return null
        if (role != MessageRole.ASSISTANT) {
            return null
        }
        if (isDisplayPendingSnapshot(message.semanticType)) {
            return null
        }
        if (!hasSingleBlockItem(message)) {
            return null
        }
        if (list.any { it.messageId == messageId }) {
            return null
        }
        // A sourceUuid already in the list means this source was applied before.
        if (sourceUuid != null && list.any { it.sourceUuid == sourceUuid }) {
            return null
        }
        // indexOfLast picks the most recent message with the same canonical id, role and author that
        // also holds a single block.
        val existingIndex = list.indexOfLast {
            it.canonicalMessageId == canonicalId &&
                it.role == MessageRole.ASSISTANT &&
                it.author == author &&
                !isDisplayPendingSnapshot(it.semanticType) &&
                hasSingleBlockItem(it)
        }
        if (existingIndex < 0) {
            return null
        }
        val existing = list[existingIndex]
        // The raw body is preferred over the rendered text. The merged body builds on it.
        val existingBody = existing.rawBody ?: existing.getText()
        val incomingBody = message.rawBody ?: message.getText()
        val incomingOrder = message.timelineOrder
        val existingOrder = existing.timelineOrder
        // When either timeline order is null, the incoming body counts as later and is appended.
        val incomingIsEarlier = incomingOrder != null && existingOrder != null && incomingOrder < existingOrder
        val contentKey = Extensions.contentKey(message)
        val sameContentKey = contentKey != null && contentKey == Extensions.contentKey(existing)
        // With the same content key the existing body is kept; otherwise the bodies are joined in timeline order.
        val mergedBody = if (sameContentKey) {
            existingBody
        } else if (incomingIsEarlier) {
            StringFormatter.joinText(incomingBody, existingBody)
        } else {
            StringFormatter.joinText(existingBody, incomingBody)
        }
        // The shown content is one trimmed markdown block. rawBody keeps the untrimmed join for the
        // next merge.
        val replacedContent = ColumnLists.singleItemList(
            MarkdownBlock(
                mergedBody.trim()
            )
        )
        val mergedThinking = existing.thinkingText ?: message.thinkingText
        val mergedMessage = ConversationTimeline.mergeSources(
            existing.copy(
                content = replacedContent,
                sentAt = message.sentAt,
                stopReason = message.stopReason ?: existing.stopReason,
                sequenceNumber = message.sequenceNumber ?: existing.sequenceNumber,
                rawBody = mergedBody,
                thinkingText = mergedThinking,
                revision = listOfNotNull(existing.revision, message.revision).maxOrNull()
            ),
            existing,
            message
        )
        // Only pending snapshots with the same role and author can be dropped.
        val pendingIndices = list
            .indices
            .filter { index ->
                val pending = list[index]
                isDisplayPendingSnapshot(pending.semanticType) &&
                    pending.role == role &&
                    pending.author == author
            }
        // All pending snapshots are dropped as soon as one of them matches the incoming message.
        val pendingIds = if (
            pendingIndices.any { index ->
                val pending = list[index]
                val samePendingId = pending.messageId == messageId
                val sameCorrelationId = correlationId != null && pending.messageId == correlationId
                val incomingText = message.getText()
                // A pending snapshot matches by id, by correlation id, or when its non-empty text is a
                // prefix of the incoming text. It also matches when the incoming text equals its
                // trimmed text.
                samePendingId ||
                    sameCorrelationId ||
                    (
                        pending.getText().length > 0 &&
                            incomingText.length > 0 &&
                            (
                                incomingText.startsWith(
                                    pending.getText(),
                                    false
                                ) ||
                                    incomingText == pending.getText().trim()
                                )
                        )
            }
        ) {
            pendingIndices.toSet()
        } else {
            emptySet()
        }
        // List order is kept. The merged message stays at the existing index, and the dropped
        // snapshots are left out.
        return CanonicalSegmentMergeResult(
            messages = list.indices.mapNotNull { index ->
                when {
                    index == existingIndex -> mergedMessage
                    index in pendingIds -> null
                    else -> list[index]
                }
            },
            ownerCanonicalMessageId = existing.messageId,
            removedPendingSnapshotCount = pendingIds.size,
            accumulatedAlreadyRepresentsDelta = sameContentKey
        )
    }

    @Composable
    private fun rememberSessionViewModel(): SessionViewModel {
      // The application context is used so the remembered lookup survives activity recreation and does
      // not hold an activity.
      val context = LocalContext.current.applicationContext
      return remember(context) {
        EntryPointAccessors.fromApplication(context, AppComponent::class.java).sessionViewModel
      }
    }

    @Composable
    private fun rememberUserState(): UserState {
      val context = LocalContext.current.applicationContext
      return remember(context) { EntryPointAccessors.fromApplication(context, AppComponent::class.java).userState }
    }

    fun reduceMessages2(
        messages: List<Message2>,
        incoming: Message2,
        semanticType: String,
        activeMessageID: String?,
        answeredRequestIDsSnapshot: Set<String>,
        questionSubmissionStatesSnapshot: Map<String, Any>,
        seenDeltaUUIDs: Set<String>,
    ): ReduceResult {
        val incomingFrameSeq = incoming.endTurnSequenceNumber
        val incomingRole = incoming.role
        val incomingMessageID = incoming.messageId

        // Per-message source timeline placement runs before any append/replace path.
        val result = ArrayList(messages)
        // Pending snapshots never get a timeline placement, so they always fall through to the merge
        // and append paths.
        val timelinePlacement = if (isDisplayPendingSnapshot(semanticType)) null else {
            ConversationTimeline.placeMessage(incoming, result)
        }
        // The last user index is only looked up for an unsettled placement; a settled one is replayed
        // at once, so -1 is never compared there.
        val lastUserIndex = if (timelinePlacement != null && !timelinePlacement.isSettled) {
            result.indexOfLast { it.role == MessageRole.USER }
        } else {
            -1
        }
        // A placement is deferred only when it is unsettled and its anchor lies after the last user
        // message; then the merge paths below may absorb the message first, and s2 logs the deferred
        // anchor.
        if (timelinePlacement != null &&
            (timelinePlacement.isSettled || lastUserIndex < 0 || timelinePlacement.anchorIndex <= lastUserIndex)
        ) {
            return buildReplayResult(
                timelinePlacement,
                incoming,
                answeredRequestIDsSnapshot,
                questionSubmissionStatesSnapshot,
            )
        }

        // s0: an assistant message that only carries a stop reason is folded into its target message.
        val stopReason = incoming.stopReason?.takeIf { !it.isBlank() }
        if (stopReason != null &&
            incomingRole == MessageRole.ASSISTANT &&
            incoming.thinkingText.isNullOrBlank() &&
            incoming.content.all { it is MarkdownBlock && it.text.isBlank() }
        ) {
            val activeIndex = activeMessageID?.let { currentID ->
                result.indexOfLast { it.messageId == currentID && it.role == MessageRole.ASSISTANT }
            }
            val incomingIndex = result.indexOfLast {
                it.messageId == incomingMessageID && it.role == MessageRole.ASSISTANT
            }
            // The current turn starts just after the last user message, or at 0 when there is none.
            val currentTurnStart = result.indexOfLast { it.role == MessageRole.USER }.let { index ->
                if (index >= 0) index + 1 else 0
            }
            val currentTurnMessage = result.indices
                .drop(currentTurnStart)
                .lastOrNull { i -> result[i].role == MessageRole.ASSISTANT }
                ?: -1
            val lastMessage = result.indexOfLast { it.role == MessageRole.ASSISTANT }
            // First candidate that exists: active message, same id, current turn, last assistant.
            val targetIndex = sequenceOf(activeIndex, incomingIndex, currentTurnMessage, lastMessage)
                .filterNotNull()
                .firstOrNull { index -> index >= 0 }
            if (targetIndex == null) {
                result.add(incoming)
                return ReduceResult(
                    messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                    logMessage = "reducer s0:stop_meta_appended (no existing target) stopReason=$stopReason",
                    logLevel = LogLevel.INFO,
                )
            }
            val target = result[targetIndex]
            // Keeps the smaller of the two end-turn sequence numbers, ignoring nulls; for example 12
            // and 9 give 9, and 12 and null give 12.
            val targetFrameSeq = listOfNotNull(target.endTurnSequenceNumber, incomingFrameSeq).minOrNull()
            // A no-op returns null messages so the caller keeps its list; this requires the same stop
            // reason, ignoring case, and an unchanged sequence number.
            return if (target.stopReason?.equals(stopReason, ignoreCase = true) == true &&
                target.endTurnSequenceNumber == targetFrameSeq
            ) {
                ReduceResult(
                    messages = null,
                    logMessage = "reducer s0:stop_meta_noop target=${target.messageId} stopReason=$stopReason (already set)",
                    logLevel = LogLevel.INFO,
                )
            } else {
                result[targetIndex] = ConversationTimeline.mergeTimelineSource(
                    target.copy(
                        stopReason = stopReason,
                        endTurnSequenceNumber = targetFrameSeq,
                    ),
                    target,
                    incoming,
                )
                ReduceResult(
                    messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                    logMessage = "reducer s0:stop_meta_merged target=${target.messageId} stopReason=$stopReason",
                    logLevel = LogLevel.INFO,
                )
            }
        }

        // s1: a non-history message with the same text replaces the history echo at the tail.
        val lastExisting = result.lastOrNull()
        if (lastExisting != null &&
            isDisplayHistoryAppend(lastExisting) &&
            !isDisplayHistoryAppend(incoming) &&
            incomingRole == lastExisting.role &&
            incoming.channel == lastExisting.channel &&
            incoming.text == lastExisting.text
        ) {
            val replaced = ArrayList(result)
            replaced.removeAt(replaced.lastIndex)
            replaced.add(ConversationTimeline.mergeTimelineSource(incoming, lastExisting))
            return ReduceResult(
                messages = filterMessages(replaced, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                logMessage = "reducer s1:history_echo_replace in=$incomingMessageID sem=$semanticType n=${result.size}->${replaced.size}",
                logLevel = LogLevel.INFO,
            )
        }

        mergeRevisedMessage(
            result,
            incoming,
            activeMessageID,
        )?.let { mergeResult ->
            return ReduceResult(
                messages = filterMessages(
                    mergeResult.messages,
                    answeredRequestIDsSnapshot,
                    questionSubmissionStatesSnapshot,
                ),
                logMessage = "reducer s2c:canonical_segment_merge in=$incomingMessageID canonical=${incoming.canonicalMessageId} target=${mergeResult.mergedTargetID} removedPreviews=${mergeResult.removedPreviewCount} repeatedCmaSnapshot=${mergeResult.repeatedCmaSnapshot}",
                logLevel = LogLevel.INFO,
            )
        }

        // Candidate previews for s2 must sit at or after this index: after the last user message when
        // a timeline placement was deferred, otherwise anywhere in the list.
        val placedTimelineAnchor = if (timelinePlacement == null) 0 else lastUserIndex + 1

        // s2: drop earlier pending previews of the same stream and merge them into the incoming message.
        var supersededPreviewHistory: ArrayList<Message2>? = null
        // Tool uses, approvals and ask-user blocks never supersede previews; those are handled by the
        // tool reconcile and the later paths.
        if (!isDisplayPendingSnapshot(semanticType) && findFirstToolUse(incoming) == null && incoming.content.none {
                it is ApprovalBlock ||
                    it is AskUserBlock
            }
        ) {
            // For a history append, only previews whose event type is exactly
            // display_pending_snapshot, ignoring case, are superseded.
            val isHistoryAppend = semanticType.lowercase(Locale.ROOT) == "display_history_append"
            var candidateIndices = result.indices.filter { index ->
                val existing = result[index]
                index >= placedTimelineAnchor &&
                    isDisplayPendingSnapshot(existing.displayEventType) &&
                    existing.role == incomingRole &&
                    existing.channel == incoming.channel &&
                    (!isHistoryAppend || existing.displayEventType?.lowercase(Locale.ROOT) == "display_pending_snapshot")
            }
            if (candidateIndices.isNotEmpty()) {
                val canonicalID = incoming.canonicalMessageId
                if (canonicalID != null) {
                    // When the incoming message has a canonical id, previews tagged with a different
                    // canonical id are excluded; untagged previews remain candidates.
                    candidateIndices = candidateIndices.filter { index ->
                        val existingCanonicalID = result[index].canonicalMessageId
                        existingCanonicalID == null || existingCanonicalID == canonicalID
                    }
                }
                if (candidateIndices.isNotEmpty()) {
                    val targetIsCurrent = candidateIndices.any { index ->
                        val candidate = result[index]
                        val sameFrame = incomingMessageID == candidate.messageId
                        val sameActive = activeMessageID != null && candidate.messageId == activeMessageID
                        val startsWithExisting = when {
                            // Empty text never counts as a prefix match, since every string starts
                            // with the empty string.
                            candidate.text.isEmpty() || incoming.text.isEmpty() -> false
                            else ->
                                incoming.text.startsWith(candidate.text) ||
                                    incoming.text == candidate.text.trim()
                        }
                        sameFrame || sameActive || startsWithExisting
                    }
                    if (targetIsCurrent) {
                        val removedIndices = candidateIndices.toSet()
                        val firstIndex = candidateIndices.first()
                        val remaining = ArrayList<Message2>()
                        // The insert index is the position of the first removed preview after removal,
                        // so the merged message keeps that preview's place in the order.
                        var insertIndex = 0
                        result.forEachIndexed { index, message ->
                            if (index !in removedIndices) {
                                if (index < firstIndex) {
                                    insertIndex++
                                }
                                remaining.add(message)
                            }
                        }
                        val identity = incoming.identity
                        // The ids of the superseded previews are recorded as merged ids, so the delta
                        // paths can later still find this message by an old active id.
                        var merged = incoming.copy(
                            identity = identity.copy(
                                mergedMessageIds = identity.mergedMessageIds + candidateIndices.map { result[it].messageId },
                            ),
                        )
                        // Attempt the correlation/continuation merge first.
                        val correlated = mergeAssistantReply(merged, remaining)
                        // The correlated result is used only when its target lies before the first
                        // preview's slot; otherwise the previews are folded into the incoming message
                        // in candidate order.
                        if (correlated != null && correlated.targetIndex < insertIndex) {
                            supersededPreviewHistory = correlated.messages
                        } else {
                            for (idx in candidateIndices) {
                                merged = ConversationTimeline.mergeTimelineSource(merged, result[idx])
                            }
                            remaining.add(insertIndex, merged)
                            supersededPreviewHistory = remaining
                        }
                    }
                }
            }
        }
        if (supersededPreviewHistory != null) {
            // The +1 counts the incoming message, which takes the previews' place; for example 5
            // messages and 2 previews in, with 4 out, logs removedPreviews=2. When the correlation
            // merge absorbs the message, the count comes from its list instead.
            val removedCount = result.size - supersededPreviewHistory.size + 1
            val totalBefore = result.size
            val totalAfter = supersededPreviewHistory.size
            val anchorSuffix = if (timelinePlacement == null) "" else " anchor_deferred=${timelinePlacement.anchorId}"
            return ReduceResult(
                messages = filterMessages(supersededPreviewHistory, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                logMessage = "reducer s2:preview_supersede in=$incomingMessageID sem=$semanticType removedPreviews=$removedCount order=preserved n=$totalBefore->$totalAfter$anchorSuffix",
                logLevel = LogLevel.INFO,
            )
        }

        // A deferred placement that no merge absorbed is replayed here, before the delta and dedup
        // paths.
        if (timelinePlacement != null) {
            return buildReplayResult(
                timelinePlacement,
                incoming,
                answeredRequestIDsSnapshot,
                questionSubmissionStatesSnapshot,
            )
        }

        // s3: a delta is appended to the active message or starts a new one.
        if (isDeltaEventType(semanticType)) {
            // delta_dup_skip: a delta whose UUID was already seen is dropped.
            val deltaUUID = incoming.sourceUuid
            if (deltaUUID != null && deltaUUID in seenDeltaUUIDs) {
                return ReduceResult(
                    messages = null,
                    logMessage = "reducer s3:delta_dup_skip in=$incomingMessageID uuid=$deltaUUID deltaLen=${incoming.text.length} (dropped, duplicate delta re-emitted by server)",
                    logLevel = LogLevel.INFO,
                )
            }

            // delta_covered_skip: a delta whose text the final message already contains is dropped.
            val activeIsKnown = activeMessageID == null ||
                result.any { message ->
                    message.messageId == activeMessageID ||
                        message.identity.mergedMessageIds.contains(activeMessageID)
                }
            if (activeIsKnown) {
                // A blank delta is never treated as covered, because contains("") is always true.
                val coveringMessage = if (incoming.text.isBlank()) null else {
                    activeMessageID?.let { activeID ->
                        result.lastOrNull { it.identity.mergedMessageIds.contains(activeID) }
                    } ?: result.lastOrNull()
                }
                val deltaActiveHasFullContent = coveringMessage != null &&
                    coveringMessage.role == incomingRole &&
                    coveringMessage.channel == incoming.channel &&
                    !isDisplayPendingSnapshot(coveringMessage.displayEventType) &&
                    coveringMessage.text.contains(incoming.text)
                if (deltaActiveHasFullContent) {
                    val activeID = activeMessageID
                    val deltaLen = incoming.text.length
                    return ReduceResult(
                        messages = null,
                        logMessage = "reducer s3:delta_covered_skip in=$incomingMessageID sem=$semanticType active=$activeID deltaLen=$deltaLen (dropped, already covered by final message)",
                        logLevel = LogLevel.INFO,
                    )
                }
            }

            // Find the active message: the exact active id, else the latest message of the same
            // event type in the current user turn.
            val idx = if (activeMessageID != null) {
                result.indexOfLast {
                    it.messageId == activeMessageID &&
                        it.role == incomingRole &&
                        it.channel == incoming.channel
                }
            } else {
                val turnStart = result.indexOfLast { it.role == MessageRole.USER }.let { if (it >= 0) it + 1 else 0 }
                // The coerce keeps the start within bounds when the last user message is the final
                // element.
                val segmentStart = turnStart.coerceAtMost(result.size)
                result.subList(segmentStart, result.size)
                    .indexOfLast { it.displayEventType == semanticType && it.role == incomingRole && it.channel == incoming.channel }
                    .let { offset -> if (offset >= 0) segmentStart + offset else -1 }
            }

            if (idx >= 0) {
                val existing = result[idx]
                val newText = existing.text + incoming.text
                val mergedContent = run {
                    val mdIdx = existing.content.indexOfLast { it is MarkdownBlock }
                    if (mdIdx < 0) {
                        existing.content + MarkdownBlock(incoming.text)
                    } else {
                        val current = (existing.content[mdIdx] as MarkdownBlock).text
                        val merged = current + incoming.text
                        existing.content.toMutableList().also { it[mdIdx] = MarkdownBlock(merged) }
                    }
                }
                // The raw body is extended only when one already exists; a null raw body stays null.
                val mergedRawBody = existing.rawBody?.let { it + incoming.text }
                result[idx] = existing.copy(
                    content = mergedContent,
                    timestamp = incoming.timestamp,
                    sequenceNumber = incoming.sequenceNumber ?: existing.sequenceNumber,
                    rawBody = mergedRawBody,
                )
                // The active id is reported back only when the merge landed on a different message
                // than the active one; null means it is unchanged.
                val frameRevision = if (activeMessageID != null && activeMessageID != existing.messageId) {
                    existing.messageId
                } else {
                    null
                }
                return ReduceResult(
                    messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                    activeMessageID = frameRevision,
                    logMessage = "Delta merge: existingLen=${existing.text.length} + deltaLen=${incoming.text.length} = mergedLen=${newText.length} " +
                        "deltaPreview=${incoming.text.take(50)}",
                    coveredMessageUUIDForRemove = incoming.sourceUuid,
                )
            } else {
                val deltaBodyLen = incoming.text.length
                val deltaText = incoming.text.take(50)
                result.add(incoming)
                val frameRevision = if (activeMessageID != null && activeMessageID != incomingMessageID) {
                    incomingMessageID
                } else {
                    null
                }
                return ReduceResult(
                    messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                    activeMessageID = frameRevision,
                    logMessage = "Delta new message: bodyLen=$deltaBodyLen preview=$deltaText",
                    coveredMessageUUIDForRemove = incoming.sourceUuid,
                )
            }
        }

        // Pending snapshot dedup: a pending snapshot continuing the pending tail replaces it.
        val tailBeforeFinalPromotion = result.lastOrNull()
        if (tailBeforeFinalPromotion != null &&
            isDisplayPendingSnapshot(tailBeforeFinalPromotion.displayEventType) &&
            isDisplayPendingSnapshot(incoming.displayEventType) &&
            incomingRole == tailBeforeFinalPromotion.role &&
            incoming.channel == tailBeforeFinalPromotion.channel
        ) {
            val tailTool = findFirstToolUse(tailBeforeFinalPromotion)
            val incomingTool = findFirstToolUse(incoming)
            // Both tool uses must exist, so two snapshots without tools match only through the text
            // checks.
            val sameBlock = (tailTool != null && incomingTool != null && tailTool.id == incomingTool.id)
            val tailText = tailBeforeFinalPromotion.text
            val incomingText = incoming.text
            val textLooksLikeContinuation =
                tailText.isNotEmpty() &&
                    incomingText.isNotEmpty() &&
                    (
                        incomingText == tailText ||
                            incomingText.startsWith(tailText) ||
                            tailText.startsWith(incomingText)
                    )
            if (sameBlock || textLooksLikeContinuation) {
                val replaced = ArrayList(result)
                replaced.removeAt(replaced.lastIndex)
                replaced.add(
                    ConversationTimeline.mergeTimelineSource(
                        incoming.copy(messageId = tailBeforeFinalPromotion.messageId),
                        tailBeforeFinalPromotion,
                    ),
                )
                return ReduceResult(
                    messages = filterMessages(replaced, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                )
            }
        }

        // s4b: a finished tool use adopts its streaming placeholder.
        val firstToolUse = findFirstToolUse(incoming)
        if (firstToolUse != null && !firstToolUse.isStreamingPlaceholder) {
            var placeholderIndex = -1
            // Only the first placeholder with a matching tool id is adopted.
            for (i in result.indices) {
                val item = findFirstToolUse(result[i])
                if (item != null && item.isStreamingPlaceholder && item.id == firstToolUse.id) {
                    placeholderIndex = i
                    break
                }
            }
            if (placeholderIndex >= 0) {
                val withoutPlaceholder = ArrayList(result).also { it.removeAt(placeholderIndex) }
                // Attempt the correlation/continuation merge.
                val correlated = mergeAssistantReply(incoming, withoutPlaceholder)
                val merged: ArrayList<Message2> = when {
                    // The correlation result is used only when its target comes before the
                    // placeholder; otherwise the placeholder is replaced in place and keeps its
                    // position.
                    correlated != null && correlated.targetIndex < placeholderIndex -> correlated.messages
                    else -> {
                        val mergedInPlace = ArrayList(result)
                        mergedInPlace[placeholderIndex] = ConversationTimeline.mergeTimelineSource(incoming, result[placeholderIndex])
                        mergedInPlace
                    }
                }
                val logBase = "reducer s4b:streaming_tool_reconcile in=$incomingMessageID sem=$semanticType order=preserved (placeholder adopted by canonical tool card)"
                return ReduceResult(
                    messages = filterMessages(merged, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                    logMessage = logBase,
                    logLevel = LogLevel.INFO,
                )
            }
        }

        // s5: messages sharing the same source UUID are merged.
        val sourceUUID = incoming.sourceUuid
        if (sourceUUID != null) {
            var duplicateIndex = -1
            // The search runs from the tail, so the latest earlier copy with the same UUID is merged,
            // and the incoming message's own id is excluded.
            for (i in result.indices.reversed()) {
                val existing = result[i]
                if (existing.role == incomingRole &&
                    existing.sourceUuid == sourceUUID &&
                    existing.messageId != incomingMessageID
                ) {
                    duplicateIndex = i
                    break
                }
            }
            if (duplicateIndex >= 0) {
                val oldId = result[duplicateIndex].messageId
                if (incoming.resolvedRole == MessageRole.ASSISTANT) {
                    result[duplicateIndex] = mergeMessages(result[duplicateIndex], incoming)
                    // Other messages with the incoming stable id are removed in descending order, so
                    // the indices still to be removed stay valid.
                    val removeIndices = (result.indices.filter { i ->
                        i != duplicateIndex &&
                            result[i].stableId == incoming.stableId
                    }).sortedDescending()
                    for (i in removeIndices) {
                        result.removeAt(i)
                    }
                    return ReduceResult(
                        messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                        logMessage = "reducer s5:assistant_uuid_merge uuid=$sourceUUID target=$oldId incoming=${incoming.stableId}",
                        logLevel = LogLevel.INFO,
                    )
                }
                val merged = ConversationTimeline.mergeTimelineSource(incoming, result[duplicateIndex])
                result[duplicateIndex] = merged
                return ReduceResult(
                    messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                    logMessage = "reducer s5:uuid_dedup uuid=$sourceUUID replaced=$oldId newId=${incoming.stableId}",
                    logLevel = LogLevel.INFO,
                )
            }
        }

        // Identity dedup.
        val stableIndex = result.indexOfFirst { it.stableId == incoming.stableId }
        if (stableIndex >= 0) {
            val merged = Message2Merge.tryMerge(result[stableIndex], incoming)
                ?: Message2Merge.tryMergeFallback(result[stableIndex], incoming)
                ?: if (incomingFrameSeq != null) {
                    result[stableIndex].copy(
                        endTurnSequenceNumber = minOf(result[stableIndex].endTurnSequenceNumber ?: incomingFrameSeq, incomingFrameSeq),
                    )
                } else {
                    null
                }
            if (merged != null) {
                result[stableIndex] = ConversationTimeline.mergeTimelineSource(merged, result[stableIndex], incoming)
                return ReduceResult(
                    messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                )
            }
            // A duplicate that yields nothing to merge is a no-op, and the list is not changed.
            return ReduceResult(messages = null)
        }

        // s7a: a history echo identical to the tail is dropped.
        val currentTail = result.lastOrNull()
        // This runs after the identity dedup, so the echo dropped here has a different stable id from
        // the tail.
        if (currentTail != null &&
            isDisplayHistoryAppend(incoming) &&
            !isDisplayHistoryAppend(currentTail) &&
            incomingRole == currentTail.role &&
            incoming.channel == currentTail.channel &&
            incoming.text == currentTail.text
        ) {
            return ReduceResult(
                messages = null,
                logMessage = "reducer s7a:redundant_echo_drop in=${incoming.stableId} sem=$semanticType (dropped)",
                logLevel = LogLevel.INFO,
            )
        }

        // s6b: correlation/continuation merge.
        val correlated = mergeAssistantReply(incoming, result)
        if (correlated != null) {
            val correlatedMessages = correlated.messages
            return ReduceResult(
                messages = filterMessages(correlatedMessages, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
                logMessage = "reducer s6b:correlation_continuation in=${incoming.stableId} sem=$semanticType target=${correlated.targetMessageId} order=preserved blocks=${correlatedMessages[correlated.targetIndex].renderedBlocks.size}",
                logLevel = LogLevel.INFO,
            )
        }

        // Otherwise append.
        result.add(incoming)
        return ReduceResult(
            messages = filterMessages(result, answeredRequestIDsSnapshot, questionSubmissionStatesSnapshot),
        )
    }

    fun buildDisplaySegments(
        messages: List<app.model.Message2>,
        settledSequenceNumber: Int?,
        presentationPolicy: ChannelKind = ChannelKind.Task,
        coverage: ConversationFoldCoverage =
            // 默认覆盖区以已结算的 sequence number 为上下界。
            ConversationFoldCoverage(
                minimumSequenceNumber = settledSequenceNumber,
                maximumSequenceNumber = settledSequenceNumber,
                terminalEventUuid = messages.asSequence()
                    .filter {
                        // When settledSequenceNumber is null, every message with a sourceUuid
                        // qualifies. Otherwise only messages at that exact sequence number count, and
                        // the last such sourceUuid becomes the terminal event.
                        it.sourceUuid != null &&
                            (settledSequenceNumber == null || it.sequenceNumber == settledSequenceNumber)
                    }
                    .map { it.sourceUuid }
                    .lastOrNull(),
                includeActionable = true,
            ),
        foldingEnabled: Boolean = false,
    ): List<Listing> {
        val isVoicePolicy = presentationPolicy == ChannelKind.Voice
        // The voice policy ignores any caller-supplied coverage. It uses an unbounded sequence range
        // whose terminal event is the last sourceUuid in the whole list.
        val effectiveCoverage =
            if (isVoicePolicy) {
                ConversationFoldCoverage(
                    minimumSequenceNumber = null,
                    maximumSequenceNumber = null,
                    terminalEventUuid = messages.asSequence()
                        .filter { it.sourceUuid != null }
                        .map { it.sourceUuid }
                        .lastOrNull(),
                    includeActionable = true,
                )
            } else {
                coverage
            }
        // Folding applies only to Task channels, even if foldingEnabled is true for another kind.
        val shouldFoldConversation = foldingEnabled && presentationPolicy == ChannelKind.Task
        return buildList {
            val visibleMessages = messages
            var index = 0
            while (index < visibleMessages.size) {
                var renderMessage = visibleMessages[index]
                // 当该消息不在覆盖区间但带 thinkingText 字段时，在正式内容之前插入一条
                // synthetic 思考占位消息。
                if (shouldFoldConversation &&
                    !effectiveCoverage.covers(renderMessage) &&
                    renderMessage.role == MessageRole.ASSISTANT &&
                    renderMessage.semanticType?.lowercase() !=
                        "thinking_placeholder" &&
                    renderMessage.systemEvent == null &&
                    !renderMessage.thinkingText.isNullOrBlank()
                ) {
                    add(
                        EventPayloadSingle(
                            message = renderMessage.copy(
                                content = emptyList(),
                                messageId = "${renderMessage.messageId}#thinking",
                            ),
                            hiddenMessageIds = listOf(Message3(renderMessage.messageId)),
                        ),
                    )
                    // A thinking-only message is fully represented by the placeholder, so nothing else
                    // is emitted for it.
                    if (renderMessage.content.isEmpty()) {
                        index += 1
                        continue
                    }
                    // 思考内容已单独插入，这里清空本地渲染副本里的思考字段，不影响持久化消息模型。
                    renderMessage = renderMessage.copy(thinkingText = null, thinkingSignature = null)
                }
                // Uncovered assistant messages are split with splitIntoSegments. Each tool call
                // becomes its own entry and no tool grouping is done.
                if (!effectiveCoverage.covers(renderMessage)) {
                    if (AppHelpers.isVisibleAssistantMessage(renderMessage)) {
                        splitIntoSegments(renderMessage).forEach { segment ->
                            add(
                                EventPayloadSingle(
                                    message = AppHelpers.segmentMessage(segment),
                                    hiddenMessageIds = AppHelpers.segmentHiddenMessageIds(segment),
                                ),
                            )
                        }
                    } else {
                        add(EventPayloadSingle(message = renderMessage))
                    }
                    index += 1
                    continue
                }
                if (!AppHelpers.isVisibleAssistantMessage(renderMessage)) {
                    add(EventPayloadSingle(message = renderMessage))
                    index += 1
                    continue
                }
                // This greedily consumes every consecutive covered, visible assistant message. index
                // ends at the first message that breaks the run, so the outer loop handles that
                // message next.
                val protectedMessages = mutableListOf<ConfigSnapshot>()
                while (
                    index < visibleMessages.size &&
                    AppHelpers.isVisibleAssistantMessage(visibleMessages[index]) &&
                    effectiveCoverage.covers(visibleMessages[index])
                ) {
                    // Blocking tool calls from different messages land in one flat list here. The
                    // grouping loop below decides whether they may merge.
                    protectedMessages += splitIntoBlockingSegments(visibleMessages[index])
                    index += 1
                }
                // 相邻的工具段合并为一组；非语音模式下只合并同一来源消息的工具段。
                var segmentIndex = 0
                while (segmentIndex < protectedMessages.size) {
                    val segment = protectedMessages[segmentIndex]
                    if (segment is Tool) {
                        val toolUses = mutableListOf<ToolUse>()
                        val sourceMessages = LinkedHashSet<Message2>()
                        val firstMessage = segment.sourceMessage
                        var end = segmentIndex
                        while (end < protectedMessages.size) {
                            val tool = protectedMessages[end] as? Tool ?: break
                            val sourceMessage = tool.sourceMessage
                            // Outside voice mode, a run stops at the first tool segment from a
                            // different source message. In voice mode, adjacent tool segments merge
                            // across messages.
                            if (!isVoicePolicy && sourceMessage != firstMessage) {
                                break
                            }
                            toolUses += tool.blocks.map(ToolUseBlock::toolUse)
                            sourceMessages += sourceMessage
                            end += 1
                        }
                        // A run that yields only one tool use stays an ordinary entry. segmentIndex
                        // still jumps to end, so every segment in the run is consumed exactly once.
                        if (toolUses.size >= 2) {
                            val items = AppHelpers.groupToolUses(toolUses)
                            val group =
                                if (items.size == 1 && items[0] is ConsecutiveGroup) {
                                    items[0] as ConsecutiveGroup
                                } else {
                                    ConsecutiveGroup(items)
                                }
                            // The first source message anchors the merged entry, and the id of the
                            // last tool use is the stable key. Appending tool uses to the run
                            // therefore changes the key.
                            add(
                                MergedTools(
                                    sourceMessage = sourceMessages.first(),
                                    group = group,
                                    sourceMessages = sourceMessages.toList(),
                                    stableKey = toolUses.last().id,
                                ),
                            )
                        } else {
                            val tool = protectedMessages[segmentIndex] as Tool
                            add(
                                EventPayloadSingle(
                                    message = AppHelpers.segmentMessage(tool),
                                    hiddenMessageIds = AppHelpers.segmentHiddenMessageIds(tool),
                                ),
                            )
                        }
                        segmentIndex = end
                        continue
                    }
                    add(
                        EventPayloadSingle(
                            message = AppHelpers.segmentMessage(segment),
                            hiddenMessageIds = AppHelpers.segmentHiddenMessageIds(segment),
                        ),
                    )
                    segmentIndex += 1
                }
            }
        }.mergeAdjacentApprovalEntries()
    }

    // 每个工具调用单独成段，其余可见内容块按连续区间归为一段。
    private fun splitIntoSegments(message: app.model.Message2): List<ConfigSnapshot> {
        val blocks = message.content
        if (blocks.isEmpty()) {
            return emptyList()
        }
        val segments = mutableListOf<ConfigSnapshot>()
        val pending = mutableListOf<ContentBlock>()
        // -1 means no pending run, so pendingStart records the index of the first non-ignorable block
        // in a run. For example, [text, tool, ignorable, text] gives Other(0), Tool(1), Other(3), and
        // the ignorable block is dropped.
        var pendingStart = -1
        blocks.forEachIndexed { blockIndex, block ->
            if (block is ToolUseBlock) {
                if (pending.isNotEmpty()) {
                    segments += Other(pendingStart, message, pending.toList())
                    pending.clear()
                    pendingStart = -1
                }
                // A tool block always closes the pending run first, so segment order follows block
                // order.
                segments += Tool(blockIndex, message, listOf(block))
            } else if (!AppHelpers.isIgnorableBlock(block)) {
                if (pendingStart < 0) {
                    pendingStart = blockIndex
                }
                pending += block
            }
        }
        if (pending.isNotEmpty()) {
            segments += Other(pendingStart, message, pending.toList())
            pending.clear()
        }
        return segments
    }

    // 连续的阻塞工具调用归为一个工具段，其间可忽略的内容块不打断该段。
    private fun splitIntoBlockingSegments(message: app.model.Message2): List<ConfigSnapshot> {
        val blocks = message.content
        if (blocks.isEmpty()) {
            return emptyList()
        }
        val segments = mutableListOf<ConfigSnapshot>()
        var blockIndex = 0
        while (blockIndex < blocks.size) {
            // Ignorable blocks are skipped only when they would start a segment. Inside a run they are
            // handled by the loops below.
            if (AppHelpers.isIgnorableBlock(blocks[blockIndex])) {
                blockIndex += 1
                continue
            }
            val block = blocks[blockIndex]
            if (block is ToolUseBlock && isBlockingToolUse(block.toolUse)) {
                val toolBlocks = mutableListOf<ToolUseBlock>()
                var end = blockIndex
                while (end < blocks.size) {
                    val candidate = blocks[end]
                    // Ignorable blocks between blocking tool calls extend the tool run without being
                    // added to it. For example, [toolA, ignorable, toolB, text] gives Tool(0, [toolA,
                    // toolB]) then Other(3).
                    if (!(candidate is ToolUseBlock && isBlockingToolUse(candidate.toolUse)) &&
                        !AppHelpers.isIgnorableBlock(blocks[end])
                    ) {
                        break
                    }
                    (blocks[end] as? ToolUseBlock)?.let { toolBlocks += it }
                    end += 1
                }
                // The segment index is that of the first blocking tool call in the run.
                segments += Tool(blockIndex, message, toolBlocks)
                blockIndex = end
                continue
            }
            val otherBlocks = mutableListOf<ContentBlock>()
            var end = blockIndex
            // Non-blocking tool calls and ignorable blocks both stay inside the Other segment. Only a
            // blocking tool call ends it.
            while (end < blocks.size) {
                val candidate = blocks[end]
                if (candidate is ToolUseBlock && isBlockingToolUse(candidate.toolUse)) {
                    break
                }
                otherBlocks += blocks[end]
                end += 1
            }
            segments += Other(blockIndex, message, otherBlocks)
            blockIndex = end
        }
        return segments
    }

    // 相邻的待审批条目合并为一个队列；单独的一条退回为普通条目。
    private fun List<Listing>.mergeAdjacentApprovalEntries(): List<Listing> {
        // With fewer than two entries no adjacent pair can exist, so the list is returned unchanged.
        if (size < 2) {
            return this
        }
        val merged = mutableListOf<Listing>()
        var index = 0
        while (index < size) {
            val first: ApprovalEntry? = approvalEntryOf(this[index])
            if (first == null) {
                merged += this[index]
                index += 1
                continue
            }
            val run = arrayListOf(first)
            // This loop leaves index on the first entry that is not an approval entry, or at size. The
            // outer loop then re-examines that entry instead of skipping it.
            while (true) {
                index += 1
                if (index >= size) {
                    break
                }
                val next = approvalEntryOf(this[index]) ?: break
                run += next
            }
            // Only runs of two or more become a queue. The queue uses the last entry's message as its
            // anchor, and keeps candidates and messages in list order.
            if (run.size >= 2) {
                merged += ApprovalQueue(
                    run.last().message,
                    run.map { it.candidate },
                    run.map { it.message },
                )
            } else {
                // A lone approval entry is rebuilt as a plain EventPayloadSingle from its message
                // alone.
                merged += EventPayloadSingle(message = run.single().message)
            }
        }
        return merged
    }

    /**
     * Both "ready" and a null status show no message. Any status string not listed falls back to the
     * generic unavailable text.
     */
    internal fun ConnectionState.getStatusMessageRes(): Int? =
        when (status) {
            null -> null
            "disconnected" -> R.string.chat_connection_disconnected
            "needs_desktop_authentication" -> R.string.chat_connection_desktop_authentication
            "reconnecting" -> R.string.chat_connection_reconnecting
            "ready" -> null
            else -> R.string.chat_connection_unavailable
        }

    // Hides user messages that are still waiting in the carried composer queue.
    fun List<KeyedItem>.filterOwnMessages(
        carriedQueue: List<ComposerQueueItem>,
    ): List<KeyedItem> {
        if (carriedQueue.isEmpty()) return this

        // Source UUIDs are compared case-insensitively, so both sides are lowercased.
        val inputIds = carriedQueue
            .mapNotNull { it.sourceUUID?.takeIf(String::isNotBlank)?.lowercase() }
            .toSet()
        // Queue items without a source UUID can only be matched by input ID, and only against
        // controller-originated messages below.
        val inputIdSet = carriedQueue
            .filter { it.sourceUUID.isNullOrBlank() }
            .mapTo(LinkedHashSet()) { it.inputID }
        return filter { item ->
            when (item) {
                is EventItem -> {
                    val message = (item.value.listing as? EventPayloadSingle)?.message
                    // Non-user events, and events whose payload is not a single message, are always
                    // kept.
                    if (message?.role != MessageRole.USER) return@filter true
                    val queueSource = message.queueSourceUuid?.lowercase()
                    val rawSourceUuid = message.sourceUuid
                    val sourceUuid = rawSourceUuid?.lowercase()
                    // A user message is hidden when its queue source or source UUID matches a queued
                    // item, or when it was posted by the controller ("controller-user:" prefix,
                    // case-sensitive) and its turn ID matches a queued input ID without a UUID.
                    !(
                        queueSource in inputIds ||
                            sourceUuid in inputIds ||
                            (
                                rawSourceUuid?.startsWith("controller-user:", ignoreCase = false) == true &&
                                    message.turnId in inputIdSet
                                )
                        )
                }
                is VmItem -> {
                    val history = (item.value as? ValueItem)?.value?.historyItem()
                    // A history entry is hidden only when it is a "user_message" whose source UUID is
                    // queued; anything without a UUID maps to null, which is not in the set, so it is
                    // kept.
                    history?.takeIf { it.kind == "user_message" }?.source?.uuid?.lowercase()
                        .let { it in inputIds }.not()
                }
                is LiveProcessGroup -> true
            }
        }
    }

    /**
     * Returns the [AuthSessionManager] from the app's entry point, remembered per application context.
     */
    @Composable
    fun rememberPreferences(): AuthSessionManager {
        val applicationContext = LocalContext.current.applicationContext

        // Keyed on the application context, so the lookup runs once rather than on every
        // recomposition.
        return remember(applicationContext) {
            applicationContext.entryPoint<AppComponent>().section.get()
        }
    }

    @JvmStatic
    public fun rememberSettingsStore(composer: Composer): ChatMessageDao {
        composer.startReplaceGroup(482928298)
        // The cached store is keyed on the application context rather than the Activity context.
        // Recreating an Activity therefore keeps the same store instead of repeating the entry
        // point lookup.
        val applicationContext = (composer.consume(AndroidCompositionLocals_androidKt.b) as Context).applicationContext
        composer.startReplaceGroup(2061796593)
        val key = composer.changed(applicationContext)
        var result = composer.rememberedValue()
        if (key || result === Composer.Empty) {
            val component = EntryPointAccessors.fromApplication(
                applicationContext,
                DeviceScreensEntryPoint::class.java
            ) as AppComponent
            result = component.chatMessageDaoProvider.get() as ChatMessageDao
            composer.updateRememberedValue(result)
        }
        val store = result as ChatMessageDao
        // The two group ends close the two groups opened above, innermost first. Removing either
        // one unbalances the composer's group stack.
        composer.endReplaceGroup()
        composer.endReplaceGroup()
        return store
    }

    @Composable
    private fun rememberTaskRepository(): TaskRepository {
      val context = LocalContext.current.applicationContext
      return remember(context) { EntryPointAccessors.fromApplication(context, AppComponent::class.java).taskRepository }
    }

    @Composable
    fun SourceSelectionSheet(sources: List<ProtocolHub>?, onDismiss: () -> Unit, onSelectSource: (ProtocolHub) -> Unit) = AppSheet(
      title = localizedString(2131886876),
      onDismiss = onDismiss,
      style = AppSheetStyle(heightFraction = 0.62f, maxHeightFraction = 0.94f),
    ) {
      // A null source list shows an empty sheet.
      sources?.forEach { source -> ProtocolHubCard(source, onClick = { onSelectSource(source) }) }
    }

    @Composable
    internal fun WorkspaceLanding(
        mode: GuideKind,
        entryController: ChatViewModel,
        onOpen: ValueCallback2,
        panelsTransitioning: Boolean,
        animationReady: Boolean,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(getThemeLocals().surface)
                .statusBarsPadding()
                .testTag("workspace.landing"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Both guide modes show the tab container alone, filling the remaining height in place
            // of the empty-state content.
            if (mode == GuideKind.CLI_GUIDE || mode == GuideKind.IDE_GUIDE) {
                TaskListUtils.TabContainer(
                    tabType = if (mode == GuideKind.CLI_GUIDE) TaskListUtils.AsKey.CLI else TaskListUtils.AsKey.EDITOR_AGENT,
                    modifier = Modifier.weight(1f),
                    animationReady = animationReady,
                    forceContentOnly = true,
                )
            } else {
                // In the tasks view the content keeps clear of the navigation bar and the bottom controls.
                val bottomPadding = if (mode == GuideKind.TASKS && !panelsTransitioning) {
                    WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 64.dp
                } else {
                    0.dp
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = bottomPadding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(id = if (isDarkTheme()) R.drawable.stamp_robot_dark else R.drawable.stamp_robot_light),
                        contentDescription = null,
                        modifier = Modifier
                            .size(width = (233).dp, height = (169).dp)
                            .testTag("taskList.emptyStamp"),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = LocalizedStrings.getLocalizedString(R.string.task_empty_title),
                        color = getThemeLocals().textPrimary,
                        fontSize = (20).sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        lineHeight = (30).sp,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = LocalizedStrings.getLocalizedString(R.string.task_empty_body),
                        color = getThemeLocals().textSecondary,
                        fontSize = (20).sp,
                        textAlign = TextAlign.Center,
                        lineHeight = (30).sp,
                    )
                }
            }
            val suggestionType = suggestionTypeFor(entryController)
            // Suggestions show only in the empty mode, and only when not transitioning, a
            // suggestion type exists and animation is ready; all four must hold.
            if (mode == GuideKind.EMPTY && !panelsTransitioning && suggestionType != null && animationReady) {
                // The session scope is collected here, so a new value recomposes this block and
                // the suggestion content below.
                val scope = entryController.sessionScope.collectAsState().value
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                    propagateMinConstraints = false,
                ) {
                    BoxWithConstraintsContent2(
                        suggestionType = suggestionType,
                        animationReady = animationReady,
                        entryController = entryController,
                        sessionScope = scope,
                        entryState = onOpen,
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
            // The finish-reason section is hidden in the tasks mode except while panels are
            // transitioning.
            if (mode != GuideKind.TASKS || panelsTransitioning) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                ) {
                    // LocalEntryState is provided as null for this subtree, so content below
                    // cannot read an enclosing entry state through the local.
                    CompositionLocalProvider(LocalEntryState provides null) {
                        ProvideFinishReason(
                            entryController = entryController,
                            entryState = onOpen,
                            animationReady = animationReady,
                        )
                    }
                }
            }
        }
    }

    /** 当前 turn 的活动：展开的面板及其下方的切换标签。 */
    @Composable
    fun turnActivity(
        activity: ConversationTurnActivity,
        openPanel: PanelTab?,
        onSelectedPaneChange: (PanelTab?) -> Unit,
        onAgentClick: (ConversationAgent) -> Unit,
        compact: Boolean = true,
        modifier: Modifier,
    ) {
        val todo = activity.todo
        if (todo != null || activity.agents.isNotEmpty()) {
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                when (openPanel) {
                    PanelTab.TODO ->
                        todo?.let { TodoCard(it) }

                    PanelTab.AGENTS ->
                        AgentPanel(activity.pendingAgents, onAgentClick)

                    PanelTab.EXPERTS ->
                        AgentPanel(activity.doneAgents, onAgentClick)

                    null -> Unit
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    todo?.let {
                        ColoredLabel(
                            selected = openPanel == PanelTab.TODO,
                            compact = compact,
                            resting = openPanel == null,
                            labelKey = "taskDetail.turnActivity.todoProgress",
                            onClick = {
                                onSelectedPaneChange(if (openPanel == PanelTab.TODO) null else PanelTab.TODO)
                            },
                        ) {
                            voiceThinkingIcon(Modifier)
                        }
                    }
                    if (activity.pendingAgents.isNotEmpty()) {
                        ColoredLabel(
                            selected = openPanel == PanelTab.AGENTS,
                            compact = compact,
                            resting = openPanel == null,
                            labelKey = "taskDetail.turnActivity.agentCount",
                            onClick = {
                                onSelectedPaneChange(if (openPanel == PanelTab.AGENTS) null else PanelTab.AGENTS)
                            },
                        ) {
                            Expectations(activity.pendingAgents.size)
                        }
                    }
                    if (activity.doneAgents.isNotEmpty()) {
                        ColoredLabel(
                            selected = openPanel == PanelTab.EXPERTS,
                            compact = compact,
                            resting = openPanel == null,
                            labelKey = "taskDetail.turnActivity.expertCount",
                            onClick = {
                                onSelectedPaneChange(if (openPanel == PanelTab.EXPERTS) null else PanelTab.EXPERTS)
                            },
                        ) {
                            ArtifactCard(activity.doneAgents.size)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun AgentPanel(states: ArrayList<TaskStateDetail>, onSendMessage: (String) -> Unit) = QueuePanel(Modifier.fillMaxWidth().testTag("taskDetail.turnActivity.agentPanel")) {
      AgentInterventionComposer(states, onSendMessage)
    }

    @Composable
    fun DeviceEntry.displayLabel(): String {
        // Falls back to a string resource when resolveLabel returns null.
        return resolveLabel(this) ?: stringResource(2131887291)
    }

    @Composable
    internal fun getStatusText(
        computer: Computer,
        authenticatedAccount: AuthenticatedAccount?,
    ): String? =
        if (!computer.device.matchesDevice(authenticatedAccount)) {
            stringResource(R.string.device_status_sign_in_other_account)
        } else if (computer.environments == null) {
            null
        } else if (computer.matchesDevice()) {
            stringResource(R.string.device_status_permission_required)
        } else {
            stringResource(R.string.device_status_reconnecting)
        }

    fun filterMessages(
        messages: List<Message2>,
        answeredRequestIDsSnapshot: Set<String>,
        questionSubmissionStatesSnapshot: Map<String, Any>,
    ): List<Message2> {
        // With zero or one message there is nothing to deduplicate or reorder, so the input is
        // returned untouched.
        if (messages.size <= 1) return messages

        // Newest-first grouping: for duplicate messageIds, keep the most recent version.
        // Earlier versions' delivery IDs are merged into the kept version, which is
        // replaced by an updated copy in the grouped list.
        val groupedMessages = run {
            // Process newest-first via asReversed(), then restore the original order
            val orderedIDs = mutableMapOf<String, Int>()
            var grouped = mutableListOf<Message2>()
            // Walking from the end makes the last occurrence of a messageId the base that is kept.
            // For [A1, B, A2], A2 is kept with A1's delivery IDs added, and the result is [B, A2].
            for (msg in messages.asReversed()) {
                val existingIdx = orderedIDs[msg.messageId]
                if (existingIdx == null) {
                    // First (= newest) version of this messageId — keep it as the base.
                    orderedIDs[msg.messageId] = grouped.size
                    grouped.add(msg)
                } else {
                    // Duplicate messageId — accumulate its delivery IDs into the kept version.
                    val kept = grouped[existingIdx]
                    val mergedDeliveryIDs = kept.identity.deliveryIDs + msg.identity.deliveryIDs
                    // A copy is made only when the delivery IDs actually changed, which avoids
                    // allocating a new message for every duplicate.
                    if (mergedDeliveryIDs != kept.identity.deliveryIDs) {
                        grouped[existingIdx] = kept.copy(
                            identity = kept.identity.copy(deliveryIDs = mergedDeliveryIDs)
                        )
                    }
                }
            }
            // Reversing turns the newest-first list back into the input order, with each message
            // sitting where its newest version appeared.
            grouped.reverse()
            grouped
        }

        // IDs of all tool uses that are not streaming placeholders
        val seenToolIDs = run {
            val ids = mutableSetOf<String>()
            for (msg in groupedMessages) {
                for (block in msg.content) {
                    if (block is ToolUseBlock && !block.toolUse.isStreamingPlaceholder) {
                        ids.add(block.toolUse.id)
                    }
                }
            }
            ids
        }

        val cleanedMessages = run {
            // Without any known tool ID no message can match the skip rule, so the grouped list is
            // reused as is.
            if (seenToolIDs.isNotEmpty()) {
                val result = mutableListOf<Message2>()
                for (msg in groupedMessages) {
                    // Skip hidden entries whose content is empty or holds only ToolUseBlocks
                    // with a known ID
                    val fork = allItemsHidden(msg) &&
                            msg.content.all { it is ToolUseBlock && it.toolUse.id in seenToolIDs }
                    if (!fork) {
                        result.add(msg)
                    }
                }
                result
            } else {
                groupedMessages
            }
        }

        // The answer-echo filter below runs on this ordered snapshot, so "preceding" means
        // preceding in that order.
        val snapshot = cleanedMessages.orderedSnapshot

        // Drop assistant messages that echo a user answer to a question that is already resolved
        val withoutRepeatedAnswers = if (snapshot.size <= 1) {
            snapshot
        } else {
            val result = mutableListOf<Message2>()
            for (msg in snapshot) {
                if (msg.role == MessageRole.ASSISTANT && hasSingleBlockItem(msg)) {
                    val lowercaseText = msg.text().trim().lowercase()
                    // Messages that repeat a user answer
                    val isAnswerRep = (lowercaseText.startsWith("**user answered:**") || lowercaseText.startsWith("user answered:")) &&
                            (lowercaseText.contains("->") || lowercaseText.contains("→"))

                    if (isAnswerRep) {
                        // Look backwards for the preceding assistant question
                        var foundMatchineState = false
                        // Only messages already kept are searched, newest first. A dropped echo
                        // therefore never hides an earlier question, and non-assistant messages
                        // are passed over.
                        for (prevMsg in result.asReversed()) {
                            if (prevMsg.role == MessageRole.ASSISTANT) {
                                val askUser = (prevMsg.content.lastOrNull() as? AskUserBlock)?.askUser
                                if (askUser != null) {
                                    val requestID = askUser.requestID
                                    // A question with options counts as resolved even when no
                                    // answer has been recorded for its request ID.
                                    val isResolved = askUser.hasOptions ||
                                            requestID in answeredRequestIDsSnapshot ||
                                            questionSubmissionStatesSnapshot[requestID] is AnsweredState
                                    if (isResolved) {
                                        // Question already resolved, skip the repeated answer
                                        foundMatchineState = true
                                    }
                                    // The search stops at the nearest question whether or not it
                                    // is resolved, so an older resolved question never suppresses
                                    // an echo.
                                    break
                                } else if (hasSingleBlockItem(prevMsg)) {
                                    // Another message breaks the sequence, keep this one
                                    break
                                }
                            }
                        }
                        // An echo is dropped only when its nearest question was resolved;
                        // otherwise it stays visible.
                        if (!foundMatchineState) {
                            result.add(msg)
                        }
                    } else {
                        result.add(msg)
                    }
                } else {
                    result.add(msg)
                }
            }
            result
        }

        // The timeline ordering runs first and the MessageProcessor ordering is applied to its
        // output, so the order of these two calls matters.
        return MessageProcessor.reorderMessages(
            ConversationTimelineOrdering.instance.reorderMessages(withoutRepeatedAnswers)
        )
    }

    // Six more members whose only references are restart lambdas that no file builds, or members moved
    // out here (the offline sheet, the colour dot, the site file card); moved
    // line for line.

    @Composable
    fun showOfflineSheet(
        presentation: ViewMode,
        onDismiss: () -> Unit,
    ) {
        // With no agent kind for the presentation the sheet is not shown and nothing is logged.
        val bubbleAgent = presentation.toAgentKind() ?: return
        // Keyed on presentation so the shown event is logged once per presentation, not on every
        // recomposition.
        LaunchedEffect(presentation) { OfflineGuideLogger(presentation).log() }
        showTitledSheet(
            title = getLocalizedString(R.string.task_detail_offline_sheet_title),
            onDismiss = onDismiss,
            sheetConfig =
                BottomSheetStyle(
                    closeButtonModifier = Modifier.testTag("taskDetail.offlineConnectionSheet.closeButton"),
                ),
            content = { OfflineGuideContent(agent = bubbleAgent) },
        )
    }

    @Composable
    internal fun ColorDot(i: Int) {
        // Both palettes need the same length, since idx is taken modulo av.size and then used on
        // either list.
        val av = listOf(-6564936, -1731652, -9257739, -4411428, -10505303, -1523761, -6698822, -5712934)
        val nv = listOf(-8477825, -4753257, -11964259, -7172189, -10395301, -5861543, -10924661, -11708320)
        // Double modulo keeps the index in 0..7 for negative input too; for example, -3 gives ((-3
        // % 8) + 8) % 8 = 5, where a single % would give -3 and fail the list lookup.
        val idx = ((i % av.size) + av.size) % av.size
        // Dark mode is read from the configuration's night bits rather than the app theme, so the
        // dot follows the system setting.
        val isDark = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // The palette is chosen after idx is computed, so a given i keeps the same slot in light
        // and dark mode.
        val colorArgb = (if (isDark) nv else av)[idx]
        Surface(
            modifier = Modifier.size(24.dp),
            shape = RoundedCornerShape(5),
            color = Color(colorArgb),
        ) {
            // The content receives the wrapped index, not the raw i, so it always stays in the
            // palette's range.
            ColorDotContent(idx)
        }
    }
}
