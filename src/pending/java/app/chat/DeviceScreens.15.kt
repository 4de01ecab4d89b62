package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object DeviceScreens {
    /**
     * Virtual threads have no host name, so listOfNotNull drops this part of the title line.
     */
    fun ConversationThread.getHostName(): String? = if (!isVirtual()) deviceLabel else null

    @Composable
    fun OfflineState(
        presentation: ComposerPresentation,
        onRetry: suspend () -> Unit,
        modifier: Modifier,
    ) {
        // Returning before any remember or effect means a Hidden presentation keeps no retry
        // state.
        if (presentation == ComposerPresentation.Hidden) return
        // Keyed on presentation, so onShown runs again each time the presentation changes, not on
        // every recomposition.
        LaunchedEffect(presentation) { OfflineStateTracker.onShown(presentation) }
        var retrying by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        Box(
            modifier = modifier.automationTag("taskDetail.offlineEmptyState"),
            contentAlignment = Alignment.TopCenter,
        ) {
            OfflineEmptyStateContent(
                presentation = presentation,
                retrying = retrying,
                onRetry = {
                    if (!retrying) {
                        scope.launch {
                            retrying = true
                            try {
                                onRetry()
                            } finally {
                                retrying = false
                            }
                        }
                    }
                },
            )
        }
    }

    fun Message.hasMarkdownBlock(): Boolean = content.any { it is MarkdownBlock }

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
            resolveTitle(cloudTitle),
            getHostName(),
        ).joinToString(" · ")
    }

    @Composable
    fun SegmentedSelector(
        options: List<SegmentOption>,
        selectedKey: String,
        onSelect: (String) -> Unit,
        modifier: Modifier,
        itemHeight: Dp = 28.dp,
        itemPadding: Dp = 10.dp,
    ) {
        Row(
            modifier = modifier
                .softShadow(
                    color = Color.Black.copy(alpha = 0.14f),
                    blurRadius = 8.dp,
                    offsetY = 3.dp,
                    cornerRadius = 18.dp,
                )
                .clip(RoundedCornerShape(18.dp))
                .background(AppTheme.colors.surfaceContainer)
                .padding(2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (option in options) {
                // At most the option whose key equals selectedKey is highlighted. If no key
                // matches, nothing is highlighted.
                val selected = option.key == selectedKey
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (selected) AppTheme.colors.surfaceContainer else Color.Transparent)
                        .clickable { onSelect(option.key) }
                        .padding(horizontal = itemPadding)
                        .height(itemHeight),
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    option.content(selected)
                }
            }
        }
    }

    fun Message.hasToolUseBlock(): Boolean = content.any { it is ToolUseBlock }

    /**
     * Only a ToolUseBlock in the last position counts. An earlier tool use followed by another
     * block gives null.
     */
    fun Message.lastToolUse(): ToolUse? = (content.lastOrNull() as? ToolUseBlock)?.toolUse

    @Composable
    fun FileCard(card: ArtifactListItem) {
        val cardSize = card.displayName
        val artifactSize = LocalArtifactImageContext.current
        val currentArtifactSize by rememberUpdatedState(artifactSize)
        val themeId by rememberUpdatedState(LocalThemeLocals.current)
        val context = LocalContext.current
        val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateFlow.collectAsState()
        // Keyed on card, so a different card starts as off screen with no open job.
        var isOnScreen by remember(card) { mutableStateOf(false) }
        // Only active while the card is laid out on screen and the screen is resumed.
        val active = isOnScreen && lifecycleState.isAtLeast(Lifecycle.State.RESUMED)
        // rememberUpdatedState lets the running open coroutine read the latest active value at
        // call time instead of the value captured at tap time.
        val currentActive by rememberUpdatedState(active)
        var openJob by remember(card) { mutableStateOf<Job?>(null) }
        val scope = rememberCoroutineScope()
        val openLabel = LocalizedStrings.stringResource(R.string.prev1_size)
        val shortName = remember(card) {
            val cleanName = cardSize.replace(CARD_SUFFIX_REGEX, "")
            // The suffix is stripped case-insensitively first. For "report.html" this gives
            // "html". With no '.' the whole cleaned name is kept, and an empty result falls back
            // to the raw display name.
            cleanName.substringAfterLast('.').ifEmpty { cardSize }
        }
        // A change of card, artifactSize or active, or leaving composition, cancels any in-flight
        // open.
        DisposableEffect(card, artifactSize, active) {
            onDispose { openJob?.cancel() }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates -> isOnScreen = !coordinates.boundsInWindow().isEmpty }
                .clip(RoundedCornerShape(16.dp))
                .background(AppTheme.colors.surfaceContainer)
                .testTag("artifact.fileCard.site")
                .semantics(mergeDescendants = false) { contentDescription = shortName }
                .clickable {
                    // A null openJob means no open is running, so repeated taps during an open are
                    // ignored. The finally block clears it so the card can be tapped again.
                    if (openJob == null) {
                        openJob = scope.launch {
                            try {
                                openSitePreview(
                                    context = context,
                                    card = card,
                                    siteName = shortName,
                                    label = openLabel,
                                    artifactSize = currentArtifactSize,
                                    themeId = themeId,
                                    active = currentActive,
                                )
                            } finally {
                                openJob = null
                            }
                        }
                    }
                }
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FileTypeIcon(ArtifactFileType.HTML)
            Text(
                text = shortName,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The spinner is shown exactly while openJob is set.
            if (openJob != null) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                )
            }
        }
    }

    /**
     * Splits [messages] into groups that start at each user-visible message. For every group
     * that is closed and still holds pending automation receipts from the cron MCP server, the
     * list key of the group's last rendered item is mapped to an [AutomationMarker].
     */
    fun buildGroupedTabs(
        messages: List<Message>,
        renderedMessages: List<RenderedMessage>,
        qbotGrouping: Boolean,
    ): Map<String, AutomationMarker> {
        // The anchor starts at the initial key. Rendered items that come before any source message
        // therefore map to the first group, the one opened before any user-visible message.
        var anchor = permission3IdentityKey.Initial
        val groups = arrayListOf(TurnGroup(anchor))

        for (message in messages) {
            // A user-visible message closes the current group and starts a new one.
            if (QbotSupport.isUserVisibleMessage(message)) {
                groups.last().closed = true
                groups += TurnGroup(
                    permission3IdentityKey(
                        messageId = message.messageId,
                        sourceUuid = message.sourceUuid,
                    ),
                )
            }

            val current = groups.last()
            if (MessageRules.closesGroup(message)) current.closed = true
            // A message that carries a turnId reopens the group, even when closesGroup just closed
            // it. Keep this check after the closesGroup check.
            if (message.turnId != null) current.closed = false

            // Completed add/remove calls to the cron server update the group's pending receipts.
            val mcpItems = message.content
                .filterIsInstance<ToolUseBlock>()
                .map { it.toolUse }
                .mapNotNull { toolUse ->
                    val receipt = toolUse.automationReceipt.takeIf {
                        toolUse.status == RunStatus.COMPLETED
                    } ?: return@mapNotNull null
                    // A mutation receipt is only honoured from a "remove" call and any other
                    // receipt only from an "add" call. A receipt from the mismatched tool name is
                    // ignored.
                    val expected = when {
                        receipt.isMutationResponse -> "remove"
                        else -> "add"
                    }
                    if (toolUse.mcpServerName != "alnevio-cron") {
                        return@mapNotNull null
                    }
                    if (toolUse.name != expected) {
                        return@mapNotNull null
                    }
                    receipt
                }
            for (receipt in mcpItems) {
                // Removals are applied in message order. A remove for an automationId that was
                // never added does nothing, and a repeated add keeps the first receipt because of
                // putIfAbsent.
                if (receipt.isMutationResponse) {
                    current.pending.remove(receipt.automationId)
                } else {
                    current.pending.putIfAbsent(receipt.automationId, receipt)
                }
            }
        }

        // Without qbotGrouping, the trailing group stays open unless a message closed it. Its
        // receipts then produce no marker.
        if (qbotGrouping) {
            groups.last().closed = true
        }

        // The map is keyed by group index, so a later item in the same group overwrites an earlier
        // one with put.
        return buildMap {
            for (artifact in renderedMessages) {
                // Items without a source message stay with the previous message's group.
                val startSector = RenderedMessages.sourceMessage(artifact)
                if (startSector != null) {
                    anchor = permission3IdentityKey(
                        messageId = startSector.messageId,
                        sourceUuid = startSector.sourceUuid,
                    )
                }
                // Groups are matched by start key, so each group keeps only the list key of the
                // last rendered item that falls in it. Rendered items whose anchor matches no
                // group are dropped.
                val sector = groups.indexOfFirst { it.startKey.matches(anchor) }
                if (sector >= 0) put(sector, artifact.listKey())
            }
        }.entries.mapNotNull { (sector, itemKey) ->
            val current = groups[sector]
            if (current.closed && current.pending.isNotEmpty()) {
                val endKey =
                    current.startKey.sourceUuid ?: current.startKey.messageId ?: "window-tail"
                itemKey to AutomationMarker(
                    markerAfterMessageId = endKey,
                    notes = current.pending.values.toList(),
                )
            } else {
                null
            }
        }.toMap()
    }

    private val CARD_SUFFIX_REGEX = Regex("(?i)\\.apps\\.example$")
}
