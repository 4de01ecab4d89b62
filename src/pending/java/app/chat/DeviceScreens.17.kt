package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ArtifactFileKind
import app.model.AuthState
import app.model.AuthenticatedAccount
import app.model.ConfigSnapshot
import app.model.ConnectionState
import app.model.ConsecutiveGroup
import app.model.ContentBlock
import app.model.ConversationFoldCoverage
import app.model.DeliveredArtifactFile
import app.model.EventPayloadSingle
import app.model.Listing
import app.model.Message2
import app.model.Message3
import app.model.MessageRole
import app.model.MergedTools
import app.model.Other
import app.model.SharedInstanceHolder
import app.model.Tool
import app.model.ToolUse
import app.model.ToolUseBlock
import app.model.ApprovalQueue
import app.modifiers.cardBorder
import app.cytalio.support.AppHelpers
import app.tooling.isBlockingToolUse
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.SettingsTheme
import app.chat.Computer
import app.chat.ChannelKind
import app.chat.ApprovalQueueCandidate as ApprovalEntry

fun buildDisplaySegments(
    messages: List<Message2>,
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
private fun splitIntoSegments(message: Message2): List<ConfigSnapshot> {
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
private fun splitIntoBlockingSegments(message: Message2): List<ConfigSnapshot> {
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

@Composable
private fun Divider() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(SettingsTheme.divider),
    )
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

internal fun getAccessLabelRes(
    requiresAuthentication: Boolean,
    authState: AuthState?,
): Int =
    if (!requiresAuthentication) {
        R.string.device_access_auth_required
    } else {
        when (authState) {
            AuthState.Connected -> R.string.device_access_authenticated
            AuthState.Authenticating -> R.string.device_access_connecting
            AuthState.Disconnecting,
            AuthState.Disconnected,
            AuthState.Error,
            null,
            -> R.string.device_access_auth_required
        }
    }

@Composable
internal fun FileCard(
    file: DeliveredArtifactFile,
    onClick: () -> Unit,
    instanceHolder: SharedInstanceHolder = SharedInstanceHolder,
    canOpenFile: Boolean,
) {
    val kind = ArtifactFileKind.classify(file)
    // Image files get a separate automation id, so tests can tell image cards from other file
    // cards.
    val tag = if (kind == ArtifactFileKind.IMAGE) {
        "artifact.fileCard.image"
    } else {
        "artifact.fileCard"
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(SettingsTheme.surface, RoundedCornerShape(12.dp))
            .cardBorder(0.8.dp, SettingsTheme.border, RoundedCornerShape(12.dp))
            .automationId(tag)
            .clickable(enabled = canOpenFile, onClick = onClick)
            .padding(PaddingValues(start = 8.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ByteImageComposable(kind, file.fileName)
        Spacer(Modifier.width(8.dp))
        Text(
            text = file.fileName,
            color = SettingsTheme.text,
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        if (!canOpenFile) {
            Spacer(Modifier.width(8.dp))
            drawGlyph(
                glyph = IconGlyph.EyeCloseLine,
                size = 18.sp,
                color = SettingsTheme.icon,
            )
        }
    }
}
