/*
 * Adapts upstream flow values for several consumers, with the consumer chosen once by kind at
 * construction. The collector and transformer slots hold kind-specific objects, which emit casts
 * back to the types it needs. Kind 0 resolves each conversation stream event through the resolver
 * and builds an ordered list of timeline items from its tool-use ids, interrupt, dispatch turn,
 * projections and message, then emits them one by one downstream. Kind 1 forwards lifecycle values
 * to the session store, kind 2 emits a host key downstream, and kind 3 triggers a paging callback.
 * Every other kind folds interaction values into a shared list and reports a flag mask.
 */
package app.voice4

import app.history.HistoryListState
import app.model.ApprovalBlock
import app.model.ApprovalKind
import app.model.ApprovalStatus
import app.model.ArtifactProjection
import app.model.AskUserBlock
import app.model.ConsecutiveToolUses
import app.model.ConversationStreamEvent
import app.model.FileAttachmentBlock
import app.model.ImageBlock
import app.model.MarkdownBlock
import app.model.MessageRole
import app.model.RunStatus
import app.model.SearchProjection
import app.model.SingleToolUse
import app.model.TaskRunProjection
import app.model.ToolUse
import app.model.ToolUseBlock
import app.stream.ConversationEventResolver
import app.text.TextChecks
import app.timeline.TimelineMapping
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import java.util.Locale

/**
 * Flow collector whose behaviour is chosen by [kind]:
 * 0 turns conversation events into timeline items, 1 rebinds the session on idle,
 * 2 emits the host key while enabled, 3 requests more history near the end of the list,
 * any other kind tracks active interactions as bit flags.
 */
class EventRelay(
    val collector: Any?,
    val kind: Int,
    val transformer: Any?
) : FlowCollector<Any?> {

    // The tag is accepted but not used.
    constructor(
        collector: FlowCollector<*>,
        resolver: ConversationEventResolver,
        tag: String
    ) : this(collector, 0, resolver)

    /**
     * Every branch casts the constructor slots to the types its kind expects, so an instance built
     * with mismatched arguments fails with ClassCastException on its first emission rather than at
     * construction.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val downstream = collector as FlowCollector<Any?>
                // All later steps read the resolved event, not the raw stream value, and the item
                // order is fixed: resolved and unresolved tool-use ids, the interrupt listener,
                // the dispatch turn, projections, the message, task actions, then the tool group.
                val event = (transformer as ConversationEventResolver).resolve(value as ConversationStreamEvent)
                val message = event.message
                val eventId = event.eventId
                val activeId = event.activeToolUseId
                val sequence = event.sequence
                val items = ArrayList<TimelineItem>()
                val terminalId = event.terminalToolUseId
                // Blank ids are skipped so that no item is keyed by an empty id, and the same
                // holds for the pending id and each tool result update.
                if (terminalId != null && !terminalId.isBlank()) {
                    items.add(TaskToolUseResolved(terminalId))
                }
                val pendingId = event.pendingToolUseId
                if (pendingId != null && !pendingId.isBlank()) {
                    items.add(TaskToolUseUnresolved(pendingId))
                }
                for (update in event.toolResultUpdates) {
                    val toolUseId = update.toolUseId.takeIf { !it.isBlank() }
                    if (toolUseId != null) {
                        items.add(TaskToolUseUnresolved(toolUseId))
                    }
                }
                // Any non-null interrupt adds one listener item, whatever its content.
                if (event.systemInterrupt != null) {
                    items.add(VoiceListener)
                }
                // Ids shaped like "dispatch_turn:<turn>:message" with a non-empty turn part.
                val dispatchTurnId =
                    if (activeId != null && activeId.startsWith("dispatch_turn:") &&
                        activeId.endsWith(":message") && activeId.length > 22
                    ) activeId else null
                // Example: "dispatch_turn:7:message" is 23 characters and passes the check above,
                // while "dispatch_turn::message" is exactly 22 and yields no item.
                if (dispatchTurnId != null) {
                    items.add(DispatchTurnItem(dispatchTurnId, eventId, sequence))
                }
                val projectionItems = ArrayList<ToolGroupItem>()
                for (projection in event.projections) {
                    // Each projection yields exactly one tool group item, keyed by its own id and
                    // attached to its parent id.
                    val item = when (projection) {
                        is ArtifactProjection -> {
                            // An artifact becomes a completed tool call named artifact.delivered
                            // that carries the artifact's path and title.
                            val toolUse = ToolUse(
                                projection.id, "artifact.delivered", "", RunStatus.COMPLETED,
                                null, null, null, null, null, null,
                                projection.path, projection.title, false, null
                            )
                            ToolGroupItem(projection.id, SingleToolUse(toolUse), projection.parentId)
                        }
                        is SearchProjection -> {
                            // Only the kind "fetch" maps to WebFetch, and every other kind maps to
                            // WebSearch.
                            val toolName = if (projection.kind == "fetch") "WebFetch" else "WebSearch"
                            val input = JSONObject()
                            val query = projection.query
                            if (query != null) {
                                input.put("query", query)
                            }
                            val url = projection.url
                            if (url != null) {
                                input.put("url", url)
                            }
                            val status = TimelineMapping.parseRunStatus(projection.status, false)
                            // Failed and cancelled searches get fixed text. Otherwise a positive
                            // count gives a summary such as "3 results", and a count of zero or
                            // less gives null.
                            val summary = when (projection.status) {
                                "failed" -> "Search failed"
                                "cancelled" -> "Search cancelled"
                                else -> {
                                    val resultCount = projection.resultCount
                                    if (resultCount > 0) "$resultCount results" else null
                                }
                            }
                            TimelineMapping.toolGroupItem(
                                projection.id, projection.parentId, toolName, input.toString(), status, summary
                            )
                        }
                        is TaskRunProjection -> {
                            val toolName = projection.toolName ?: "task_run_update"
                            // The input JSON only gets keys whose values are non-null, so a
                            // projection with no task id, run id or title serializes as "{}".
                            val input = JSONObject()
                            val taskId = projection.taskId
                            if (taskId != null) {
                                input.put("task_id", taskId)
                            }
                            val runId = projection.runId
                            if (runId != null) {
                                input.put("run_id", runId)
                            }
                            val title = projection.title
                            if (title != null) {
                                input.put("title", title)
                            }
                            // The interrupted flag reaches parseRunStatus here, while search
                            // projections always pass false.
                            val status = TimelineMapping.parseRunStatus(projection.status, projection.interrupted)
                            // The detail falls back from the result text to the summary and then
                            // to the raw status string.
                            val detail = projection.resultText ?: projection.summary ?: projection.status
                            TimelineMapping.toolGroupItem(
                                projection.id, projection.parentId, toolName, input.toString(), status, detail
                            )
                        }
                    }
                    projectionItems.add(item)
                }
                items.addAll(projectionItems)
                // A removal suppresses the whole message path, so no message item, task action or
                // tool group is emitted for that event.
                if (event.removal == null && message != null) {
                    val stableId = message.stableId
                    val role = message.role
                    val messageId = message.id
                    val blocks = message.blocks
                    val rendered: RenderedMessage? = run {
                        val speaker = when (role) {
                            MessageRole.ASSISTANT -> SpeakerRole.ASSISTANT
                            MessageRole.USER -> SpeakerRole.USER
                            // System messages get no message item, but their completed task tool
                            // calls below still produce task actions.
                            MessageRole.SYSTEM -> return@run null
                        }
                        // A blank stable id counts as absent, so the key falls back to the message
                        // id.
                        val explicitKey = if (stableId != null && !stableId.isBlank()) stableId else null
                        val key = explicitKey ?: messageId
                        // Aliases record the other ids for the same message. For example, stable
                        // id "s1", id "m1" and active id "a1" give key "s1" with aliases m1 and
                        // a1. With no stable id and an active id equal to "m1", the list is empty.
                        val aliases = buildList {
                            if (explicitKey != null) {
                                add(messageId)
                            }
                            if (activeId != null) {
                                val alias = activeId.takeIf { !it.isBlank() && it != key }
                                if (alias != null) {
                                    add(alias)
                                }
                            }
                        }
                        val header = TimelineMapping.messageHeader(message)
                        val parts = blocks.map { block ->
                            when (block) {
                                is MarkdownBlock -> MarkdownPart(block.markdown)
                                is ImageBlock -> ImagePart
                                is FileAttachmentBlock -> FilePart
                                is ToolUseBlock -> {
                                    val toolUse = block.toolUse
                                    val status = toolUse.status
                                    // Pending calls count as in progress, together with running
                                    // ones.
                                    ToolUsePart(toolUse.id, status == RunStatus.RUNNING || status == RunStatus.PENDING)
                                }
                                is ApprovalBlock -> {
                                    val approval = block.approval
                                    ApprovalPart(
                                        approval.id,
                                        approval.title,
                                        approval.status == ApprovalStatus.PENDING,
                                        approval.kind == ApprovalKind.PLAN_REVIEW
                                    )
                                }
                                is AskUserBlock -> {
                                    val prompt = block.prompt
                                    val question = prompt.questions.firstOrNull()
                                    // A blank or missing first question falls back to the prompt's
                                    // own text, and later questions are ignored.
                                    val text = question?.text?.takeIf { !it.isBlank() } ?: prompt.text
                                    AskUserPart(text, prompt.isOpen())
                                }
                            }
                        }
                        val errorText = message.errorMessage
                        // An error message becomes a trailing part after all the block parts.
                        val allParts = parts + listOfNotNull(if (errorText != null) ErrorPart(errorText) else null)
                        // The rendered order prefers the message's own sequence, while the
                        // surrounding MessageItem always carries the event sequence.
                        val order: Long = (message.sequence ?: sequence).toLong()
                        RenderedMessage(key, speaker, header, aliases, allParts, order, message.createdAt)
                    }
                    if (rendered != null) {
                        items.add(MessageItem(rendered, sequence.toLong(), eventId))
                    }
                    // Completed task tool calls whose JSON result reports ok with a task id.
                    val taskActions = blocks.filterIsInstance<ToolUseBlock>().mapNotNull { block ->
                        val toolUse = block.toolUse
                        if (toolUse.status != RunStatus.COMPLETED) return@mapNotNull null
                        // Name variants are normalised before matching, so " Create-Task " and
                        // "Create Task" both become create_task.
                        val normalized = toolUse.name.trim().lowercase(Locale.ROOT)
                            .replace('-', '_')
                            .replace(' ', '_')
                        // create_task and send_task_message also need a run id, stop_task does
                        // not, and any other name is dropped.
                        val needsRun = normalized == "create_task" || normalized == "send_task_message"
                        if (!needsRun && normalized != "stop_task") return@mapNotNull null
                        val resultText = toolUse.result?.trim()?.takeIf { it.isNotEmpty() }
                            ?: return@mapNotNull null
                        // A result that is not a JSON object is dropped instead of throwing.
                        val json = runCatching { JSONObject(resultText) }.getOrNull()
                            ?: return@mapNotNull null
                        if (!json.optBoolean("ok", false)) return@mapNotNull null
                        val taskId = json.optString("task_id").trim().takeIf { it.isNotEmpty() }
                            ?: return@mapNotNull null
                        val runId = json.optString("run_id").trim().takeIf { it.isNotEmpty() }
                        // Example: {"ok":true,"task_id":"t1"} yields an item for stop_task with a
                        // null run id, but nothing for create_task.
                        if (!needsRun || runId != null) {
                            TaskActionItem(normalized, toolUse.id, taskId, runId)
                        } else {
                            null
                        }
                    }
                    items.addAll(taskActions)
                    val groupItem: ToolGroupItem? =
                        if (role == MessageRole.ASSISTANT && !TextChecks.hasContent(message.text)) {
                            val toolUses = blocks.filterIsInstance<ToolUseBlock>().map { it.toolUse }
                            if (toolUses.isNotEmpty()) {
                                val groups = TimelineMapping.groupToolUses(toolUses)
                                // A single group is used as it is, and several are wrapped in
                                // ConsecutiveToolUses.
                                val group = groups.singleOrNull() ?: ConsecutiveToolUses(groups)
                                // The key follows the same rule as the rendered message, so both
                                // items share a key.
                                val key = stableId?.takeIf { !it.isBlank() } ?: messageId
                                ToolGroupItem(key, group, null)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    if (groupItem != null) {
                        items.add(groupItem)
                    }
                }
                for (item in items) {
                    // Each emit suspends until the downstream collector accepts it, so consumers
                    // see the items in list order.
                    downstream.emit(item)
                }
            }
            1 -> {
                val state = value as LifecycleState
                // Only the Idle state triggers a rebind, and the reason string embeds the state's
                // string form.
                if (state == LifecycleState.Idle) {
                    (collector as VoiceSessionStore).rebindHostKey(
                        transformer as VoiceSessionHost, "lifecycle_$state"
                    )
                }
            }
            2 -> {
                val enabled = value as Boolean
                val hostKey = (transformer as VoiceSessionHost).hostKey
                // Every emission is forwarded, repeats included: the host key while enabled, and
                // null otherwise.
                val label = if (enabled) hostKey else null
                (collector as FlowCollector<Any?>).emit(label)
            }
            3 -> {
                // Any Number is accepted and truncated to Int.
                val intValue = (value as Number).toInt()
                val state = collector as HistoryListState
                // The callback needs a loaded list with more pages, no load or refresh in flight,
                // no error, and a value of at most five. For example, 5 invokes the callback and 6
                // does not.
                if (state.isLoaded && state.hasMore && !state.isLoadingMore && !state.isRefreshing &&
                    state.error == null && intValue <= 5
                ) {
                    (transformer as () -> Unit).invoke()
                }
            }
            else -> {
                val interaction = value as p0.k_2
                val target = transformer as z0.D0_2
                val active = collector as f0.G_2
                // Three interaction types are added to the list through a, and four others pass
                // their a field to h instead. Any other value leaves the list untouched but still
                // recomputes the flags.
                if (interaction is p0.h_2 || interaction is p0.d_2 || interaction is p0.n_2) {
                    active.a(interaction)
                } else if (interaction is p0.i_2) {
                    active.h(interaction.a)
                } else if (interaction is p0.e_2) {
                    active.h(interaction.a)
                } else if (interaction is p0.o_2) {
                    active.h(interaction.a)
                } else if (interaction is p0.m_2) {
                    active.h(interaction.a)
                }
                val content = active.a
                val size = active.b
                var flags = 0
                // Walks the first active.b entries of active.a and ORs in 2, 1 or 4 for the three
                // added types. For example, a d_2 entry and an n_2 entry give 5.
                for (index in 0 until size) {
                    val entry = content[index] as p0.k_2
                    if (entry is p0.h_2) {
                        flags = flags or 2
                    } else if (entry is p0.d_2) {
                        flags = flags or 1
                    } else if (entry is p0.n_2) {
                        flags = flags or 4
                    }
                }
                // The mask is sent after every interaction, even when it is unchanged or zero.
                target.b.h(flags)
            }
        }
    }
}
