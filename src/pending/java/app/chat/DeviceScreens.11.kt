package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.auth2.NavigationAction
import app.diagnostics.LocalizedStrings
import app.diagnostics.LogLevel
import app.model.AvailableModel
import app.model.ApprovalBlock
import app.model.AskUserBlock
import app.model.ContentBlock
import app.model.ConversationThread
import app.model.MarkdownBlock
import app.model.Message2
import app.model.MessageRole
import app.model.ReplayState
import app.model.ToolUseBlock
import app.model.DisplayRowItem
import app.model.EventPayloadSingle
import app.model.MergedTools
import app.model.ApprovalQueue
import app.model.LabeledItem
import app.chat.VmItem
import app.model.Message3
import app.bot.JsonUtil
import app.ui.ThemeLocals
import app.ui.TopBarComponents
import app.ui.Alignment
import app.ui.BottomSheetComponents
import app.ui.BottomSheetStyle
import app.ui.screens.ComposableBlock
import app.cytalio.SemanticsDispatcher
import app.ui.ActionCallback
import app.ui.ValueCallback2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.navigationBarsPadding

public object DeviceScreens {
    @Composable
    public fun readerScreen(
        load: ValueCallback2,
        onBack: ActionCallback,
    ) {
        // Keyed on load, so a new loader restarts the produceState producer, while recomposition
        // with the same loader does not refetch.
        val loader = remember(load) { FetchDevicePagesContinuation(load, null) }
        val value by produceState<LoadState>(initialValue = LoadingState, producer = loader)
        Column(
            ComposeRenderers.testTag(
                (r0.c_2.o(
                        androidx.compose.foundation.layout.d_2
                            .c(Modifier, 1.0f)
                            .background(ThemeLocals.current.pageBackground, RectangleShape),
                    )).navigationBarsPadding(),
                "contentReader.page",
            ),
        ) {
            TopBarComponents.TopBar(
                title = LocalizedStrings.getLocalizedString(2131886838),
                onBack = onBack,
                windowInsets = Alignment.Start,
                containerColor = ThemeLocals.current.textPrimary,
            )
            Box(androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f).weight(1f)) {
                when (val s = value) {
                    LoadingState ->
                        CircularProgressIndicator(Modifier.align(androidx.compose.ui.Alignment.Center))
                    EmptyState ->
                        Text(
                            LocalizedStrings.getLocalizedString(2131886839),
                            Modifier.align(androidx.compose.ui.Alignment.Center).padding(horizontal = 32.dp),
                            ThemeLocals.current.textSecondary,
                            fontSize = app.sellerel.H_2.F(14),
                            lineHeight = app.sellerel.H_2.F(21),
                        )
                    is ErrorState ->
                        ComposeRenderers.ErrorBanner(s.message, false, true, true, false)
                }
            }
        }
    }

    public fun launchInScope(
        scope: CoroutineScope,
        state: DeviceState,
    ) {
        // Starts the refresh loop in the given scope. The trailing 3 is the default-argument mask,
        // leaving the first two launch arguments at their defaults.
        scope.launch(block = RefreshLoop(state, null))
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
            val draftText = zd.j.Z0(msg.text()).toString()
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
                    zd.j.g0(assistant.text(), draftText, false)
                }
            if (!duplicated) result.add(msg)
        }
        // Size equality means nothing was removed, because the loop only ever skips items and
        // never adds any.
        return if (result.size == messages.size) messages else result
    }

    @Composable
    public fun headerBar(
        conversation: ConversationThread,
        model: AvailableModel,
    ) {
        Column(
            modifier =
                androidx.compose.foundation.layout.d_2.r(
                    androidx.compose.foundation.layout.a_2.q(
                        com.google.android.gms.internal.measurement.B1
                            .E(
                                androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f),
                                com.google.android.gms.internal.measurement.B1.x(),
                                14,
                            ).padding(horizontal = 24.dp),
                        0.dp,
                        22.dp,
                        0.dp,
                        36.dp,
                        5,
                    ),
                    0.dp,
                    728.dp,
                    1,
                ),
            verticalArrangement = Arrangement.spacedBy(28.dp),
        ) {
            MessageDetails(conversation)
            SourceDetailsCard(conversation, model)
        }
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
                        if (afterId == id) {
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

    /**
     * Replaces a block with the same tool-call id or request id, otherwise inserts it. Always
     * returns a new list and leaves the input unchanged.
     */
    public fun upsertMessage(
        block: ContentBlock,
        list: List<ContentBlock>,
        replace: Boolean,
    ): ArrayList<ContentBlock> {
        val index =
            when {
                block is ToolUseBlock ->
                    list.indexOfFirst { it is ToolUseBlock && it.toolCall.id == block.toolCall.id }
                block is AskUserBlock ->
                    list.indexOfFirst { it is AskUserBlock && it.request.requestId == block.request.requestId }
                block is ApprovalBlock ->
                    list.indexOfFirst { it is ApprovalBlock && it.request.requestId == block.request.requestId }
                else -> -1
            }
        if (index < 0) {
            // When replacing, a new interactive block goes right after the last interactive block,
            // ahead of any non-blank markdown that follows it, instead of after that text.
            val shouldAppendAfterUserEcho =
                replace && (block is ToolUseBlock || block is AskUserBlock || block is ApprovalBlock)
            if (!shouldAppendAfterUserEcho) return list.plus(block)
            // If the list has no interactive block yet, there is no anchor, so the block is
            // appended.
            val last = list.indices.lastOrNull { idx -> list[idx].let { it is ToolUseBlock || it is AskUserBlock || it is ApprovalBlock } } ?: return list.plus(block)
            if (Wb.r_2
                    .H0(list, last + 1)
                    .any { it is MarkdownBlock && !zd.j.w0(it.text) }
            ) {
                // Example: [Tool a, Text "hi"] plus Tool b gives [Tool a, Tool b, Text "hi"].
                return (list.subList(0, last + 1).plus(block)).plus(list.subList(last + 1, list.size))
            }
            return list.plus(block)
        }
        val next =
            if (list[index] is ToolUseBlock && block is ToolUseBlock) {
                val existing = list[index] as ToolUseBlock
                ToolUseBlock(JsonUtil.merge(existing.toolCall, block.toolCall))
            } else {
                block
            }
        return list.toMutableList().apply { this[index] = next }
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
                surfaceModifier = closeButtonModifier,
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
        return fromEvents.plus(fromApprovalRequestIds)
    }

    /**
     * Filters the replayed messages and builds an info log line describing the identity replay.
     */
    public fun buildReplayResult(
        state: ReplayState,
        message: Message2,
        answeredRequestIDsSnapshot: Set<String>,
        questionSubmissionStatesSnapshot: Map<String, String>,
    ): MergeResult {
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
        return MergeResult(
            list,
            logMsg = logMsg,
            level = LogLevel.INFO,
        )
    }
}
