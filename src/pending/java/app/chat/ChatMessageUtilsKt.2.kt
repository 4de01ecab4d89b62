package app.chat

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cache2.AttachmentStorage
import app.content.isVisibleContent
import app.model.EnvironmentType
import app.model.Message2
import app.model.MessageRole
import app.model.OutgoingFileAttachment
import app.model.SessionEntry
import app.diagnostics.AppLogger
import app.ui.DiagnosticsSectionHeaderHeight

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

private suspend fun uploadAttachments(
    attachmentStorage: AttachmentStorage,
    ownerId: String,
    context: Context,
    attachments: List<ConversationFileDraft>,
    payloads: List<OutgoingFileAttachment>
) {
    // zip stops at the shorter list, so drafts without a matching payload are neither uploaded nor
    // cleaned up.
    attachments.zip(payloads).forEach { (payloadDraft, payload) ->
        try {
            attachmentStorage.uploadDiagnosticsFileFromUri(
                taskId = ownerId,
                fileId = payload.fileId,
                filename = payloadDraft.filename,
                openInput = { context.contentResolver.openInputStream(payloadDraft.uri) }
            )
        } finally {
            // Each draft is cleaned up even when its upload throws; the exception then ends the
            // loop, so later drafts are left untouched.
            payloadDraft.cleanUp()
        }
    }
}

private val USER_UPLOAD_PATTERN = Regex(
    pattern = """<user-uploaded-file\b[^>]*\/>""",
    option = RegexOption.IGNORE_CASE
)

internal val SESSION_DETAIL_PADDING = DiagnosticsSectionHeaderHeight
internal val SESSION_DETAIL_ITEM_SPACING = SessionContextLoadingRowVerticalPadding

internal fun isSendable(
    sending: Boolean,
    isOffline: Boolean,
    showLoginBanner: Boolean,
    modeError: String?,
    isContentBlank: Boolean,
    hasPendingAttachments: Boolean
): Boolean {
    // Being offline blocks sending only when there are no pending attachments; all other
    // conditions must hold in either case.
    return !sending && (!isOffline || hasPendingAttachments) && !showLoginBanner &&
        modeError == null && !isContentBlank
}

/**
 * 是否是占位消息（thinking 占位气泡）。
 */
private fun SessionEntry.isThinkingPlaceholder(): Boolean {
    // The kind tag is compared lowercased, so any casing of thinking_placeholder matches; entries
    // of other types never match.
    return (this as? SessionEntry.EventPayloadSingle)
        ?.message?.kindTag?.lowercase() == "thinking_placeholder"
}

private fun SessionEntry.isUserMessage(): Boolean {
    return (this as? SessionEntry.EventPayloadSingle)
        ?.message?.role == MessageRole.USER
}

internal fun SessionEntry.asVisibleContent(): Message2? {
    return (this as? SessionEntry.EventPayloadSingle)?.message?.takeIf { it.isVisibleContent() }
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

private suspend fun loadAndDeliver(
    fetch: suspend () -> List<QuickAnswerOption>?,
    onLoaded: (List<QuickAnswerOption>) -> Unit
) {
    // A null fetch result means nothing is delivered; an empty list is still passed to onLoaded.
    val loaded = fetch() ?: return
    onLoaded(loaded)
}

@Composable
private fun showPlaceholderBanner(
    modifier: Modifier,
    additionalText: String? = null,
    showSpinner: Boolean
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (showSpinner) {
                ChatThinkingIndicator(Modifier.size(110.dp), false)
            } else {
                Image(
                    painter = painterResource(2131231001),
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    contentScale = ContentScale.Fit
                )
            }
            // The caption is shown only when additionalText is non-null; an empty string still
            // adds a text row and its spacing.
            additionalText?.let {
                Text(
                    text = it,
                    color = Color(0xFF9F9E9B),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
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
