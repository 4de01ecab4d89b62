/*
 * Tracks sub-agent and task-tool activity across a stream of conversation messages and folds it
 * into one snapshot. For each message, applyUpdates records each sub-agent tool's earliest
 * position and merged run status, progress positions for qualifying messages, user and end
 * boundary markers, and one task operation per tool id. It then applies tool results to those
 * maps. When anything changed, it orders operations, markers and progress by position and replays
 * them through a TurnSnapshotBuilder. Every insert, change and removal adjusts byteCount, because
 * reset() checks it along with entry counts and, once it clears everything, later calls do
 * nothing.
 */
package app.model

import app.model.Read as ReadEvent
import app.model.Snapshot2 as SyncSnapshot

class TaskSyncState {
    /**
     * Set only by reset(); nothing here sets it back to false, so after a reset applyUpdates
     * returns immediately on every call.
     */
    var reset = false
    /**
     * Replaced by an empty SyncSnapshot on reset, and left untouched when a call changes nothing.
     */
    var snapshot: SyncSnapshot? = null
    /**
     * Merged run status per sub-agent tool id; result updates also merge into it. It is cleared on
     * reset but not counted in reset()'s units.
     */
    val statusByTask = linkedMapOf<String, RunStatus>()
    /**
     * Earliest known position per sub-agent tool id.
     */
    val cursors = linkedMapOf<String, ExecutionPosition>()
    val entries = linkedMapOf<String, Operation>()
    /**
     * Keyed "user:<messageId>" or "end:<messageId>", so one message can hold at most one marker of
     * each kind.
     */
    val markers = linkedMapOf<String, Boundary2>()
    /**
     * Keyed by message id; holds positions of non-boundary messages that carry sub-agent parts.
     */
    val progressByKey = linkedMapOf<String, Position>()
    /**
     * Sum of key lengths added on first insert plus timelineOrder lengths (contentLength() for
     * entries); each mutation adds or subtracts its own share.
     */
    var byteCount = 0

    // Drops all tracked state once too many entries or too much text are held.
    fun reset(): Boolean {
        // A limited Read weighs 2,001, so one such entry alone exceeds the limit. Example: 1,500
        // plain entries, 400 markers and 100 progress keys make 2,000 and are kept; one more
        // cursor makes 2,001 and clears everything.
        val units = entries.values.sumOf { entry ->
            val weight: Int = if(entry.mutation is ReadEvent && entry.mutation.result?.isLimited == true) 2_001 else 1
            weight
        } + markers.size + progressByKey.size + cursors.size
        // Both limits are inclusive: exactly 2,000 units or 262,144 bytes still pass.
        if(units <= 2_000 && byteCount <= 262_144) return false
        cursors.clear()
        statusByTask.clear()
        entries.clear()
        markers.clear()
        progressByKey.clear()
        byteCount = 0
        reset = true
        snapshot = SyncSnapshot()
        return true
    }

    fun applyUpdates(messages: List<Message2>, results: Map<String, ToolResultUpdate>) {
        // After a reset no further updates are tracked.
        if(reset) return

        var changed = false

        for(message in messages) {
            val bridgeBlocks = message.content
            val sourceTimestamp = message.sourceTimestamp
            val timelineOrder = message.timelineOrder
            val sequenceNumber = message.sequenceNumber
            val messageId = message.messageId

            bridgeBlocks.forEach { block ->
                if(block !is ToolUseBlock) return@forEach
                val tool = block.toolUse
                val taskId = tool.id
                // Only sub-agent tool uses get a cursor and status in this pass.
                if(ToolUseClassifier.classify(tool) != ToolKind.SUB_AGENT) return@forEach

                val existing = cursors[taskId]
                val candidate = ExecutionPosition(sequenceNumber, timelineOrder, sourceTimestamp)
                // The cursor only moves earlier. A matching non-null sequenceNumber refreshes
                // timelineOrder and sourceTimestamp where the new values are non-null. Otherwise
                // the existing cursor is kept when its sort key is less than or equal to the
                // candidate's. For example, an existing key that sorts before the new one keeps
                // existing.
                val cursor = when {
                    existing == null -> candidate
                    existing.sequenceNumber != null && existing.sequenceNumber == sequenceNumber -> {
                        existing.copy(timelineOrder = timelineOrder ?: existing.timelineOrder, sourceTimestamp = sourceTimestamp ?: existing.sourceTimestamp)
                    }
                    ConversationTimelineOrdering.compareKeys(existing.sortKey(), candidate.sortKey()) <= 0 -> existing
                    else -> candidate
                }

                // A streaming placeholder counts as PENDING, and the result is merged with any
                // previously stored status.
                val status = when {
                    tool.isStreamingPlaceholder -> RunStatus.PENDING
                    else -> tool.status
                }.let { status ->
                    mergeRunStatus(statusByTask[taskId], status)
                }
                // put returns the previous value, so changed is flagged only when the merged
                // status differs from what was stored.
                if(statusByTask.put(taskId, status) != status) changed = true
                if(existing != cursor) {
                    cursors[taskId] = cursor
                    // Example: a new cursor for id "t1" with order "abc" adds 2 + 3 = 5. Replacing
                    // it later with order "abcd" adds 4 - 3 = 1.
                    byteCount += (if(existing == null) taskId.length else 0) + (cursor.timelineOrder?.length ?: 0) - (existing?.timelineOrder?.length ?: 0)
                    changed = true
                }
                // The size check runs after every cursor update. Returning here skips the rest of
                // the call and leaves the empty snapshot from reset().
                if(reset()) return
            }

            val isUserBoundary = message.isUserBoundary()
            val isBoundary = isUserBoundary || message.isEndBoundary()
            // A message carrying an actionable task tool is tracked through entries, so it is
            // excluded from progress tracking.
            val liveAgentBlock = bridgeBlocks.any { block ->
                block is ToolUseBlock && block.toolUse.isTaskTool() && !block.toolUse.isStreamingPlaceholder && block.toolUse.toolMarkerKind() != null
            }
            val key = messageId
            val prior = progressByKey[key]
            // Progress is created only for messages with a sub-agent part. It keeps updating while
            // the message qualifies and is dropped once the message becomes a boundary or carries
            // a live task tool.
            if(!isBoundary && !liveAgentBlock && (message.hasSubAgentPart() || prior != null)) {
                val candidate = ConversationTimelineOrdering.positionOf(message)
                // New order and timestamp win when present, while the first sequenceNumber seen is
                // kept.
                val progress = Position(candidate.timelineOrder ?: prior?.timelineOrder, candidate.sourceTimestamp ?: prior?.sourceTimestamp, prior?.sequenceNumber ?: candidate.sequenceNumber)
                if(prior != progress) {
                    progressByKey[key] = progress
                    byteCount += (if(prior == null) key.length else 0) + (progress.timelineOrder?.length ?: 0) - (prior?.timelineOrder?.length ?: 0)
                    changed = true
                }
            } else if(prior != null) {
                progressByKey.remove(key)
                // This subtracts exactly what the insert and later updates added for this key.
                byteCount -= key.length + (prior.timelineOrder?.length ?: 0)
                changed = true
            }

            if(reset()) return

            if(isBoundary) {
                val markerKey = "${if(isUserBoundary) "user" else "end"}:${messageId}"
                val previous = markers[markerKey]
                val candidate = ConversationTimelineOrdering.positionOf(message)
                val markerPosition = Position(candidate.timelineOrder ?: previous?.position?.timelineOrder, candidate.sourceTimestamp ?: previous?.position?.sourceTimestamp, previous?.position?.sequenceNumber ?: candidate.sequenceNumber)
                // stopsExecution is sticky: once a server-confirmed or failed turn marks it, later
                // updates of the same marker keep it true.
                val marker = Boundary2(markerPosition, isUserBoundary, previous?.stopsExecution == true || message.settlementState == SettlementState.SERVER_CONFIRMED || message.turnFailure != null)
                if(previous != marker) {
                    byteCount += (if(previous == null) markerKey.length else 0) + (marker.position.timelineOrder?.length ?: 0) - (previous?.position?.timelineOrder?.length ?: 0)
                    markers[markerKey] = marker
                    // When reset() fires, the call returns before changed is set, leaving the
                    // empty snapshot.
                    if(reset()) return
                    changed = true
                }
            }

            bridgeBlocks.forEach { block ->
                if(block !is ToolUseBlock) return@forEach
                val tool = block.toolUse
                val taskId = tool.id
                if(!tool.isTaskTool() || tool.isStreamingPlaceholder) return@forEach
                // Task tools without a marker kind produce no entry.
                val mutation = tool.toolMarkerKind() ?: return@forEach

                val existing = entries[taskId]
                // A settled (COMPLETED or FAILED) existing operation keeps its own tool and
                // mutation. An inferred status on a Delete, Update or Read, or a Read with no
                // result, does not count as settled. Otherwise a fresh operation is built from the
                // new mutation and the message position.
                val initial = existing
                    ?.takeIf { op -> op.tool.status == RunStatus.COMPLETED || op.tool.status == RunStatus.FAILED }
                    ?.takeIf { op ->
                        (op.mutation !is MutationDelete && op.mutation !is Update || !op.tool.isStatusInferred) &&
                            (op.mutation !is ReadEvent || op.mutation.result != null && !op.tool.isStatusInferred)
                    }
                    ?: Operation(ToolUse(tool.id, tool.name, "", tool.status, null, isStatusInferred = tool.isStatusInferred), mutation, ConversationTimelineOrdering.positionOf(message))
                var operation = initial
                if(existing != null) {
                    // Position always derives from the existing entry: the message's order and
                    // timestamp override when non-null, and the first sequenceNumber is kept.
                    operation = operation.copy(
                        position = existing.position.let {
                            it.copy(
                                timelineOrder = timelineOrder ?: it.timelineOrder,
                                sourceTimestamp = sourceTimestamp ?: it.sourceTimestamp,
                                sequenceNumber = it.sequenceNumber ?: sequenceNumber,
                            )
                        },
                    )
                    val prior = existing.mutation
                    // A Create whose id has the "tool-use:" prefix is replaced by a later Create
                    // without it, but never the other way round.
                    if(prior is Create && mutation is Create && prior.id.startsWith("tool-use:") && !mutation.id.startsWith("tool-use:")) {
                        operation = operation.copy(mutation = mutation)
                    }
                }

                if(operation != existing) {
                    byteCount += operation.contentLength() - (existing?.contentLength() ?: 0)
                    entries[taskId] = operation
                    if(reset()) return
                    changed = true
                }
            }
        }

        // Iterating a copy allows writing back into statusByTask inside the loop.
        statusByTask.toMap().forEach { (taskId, status) ->
            val result = results[taskId] ?: return@forEach
            mergeRunStatus(status, if(result.isError) RunStatus.FAILED else RunStatus.COMPLETED).let {
                if(status != it) {
                    statusByTask[taskId] = it
                    changed = true
                }
            }
        }

        entries.toMap().forEach { (taskId, operation) ->
            val result = results[taskId] ?: return@forEach
            val tool = operation.tool.copy(status = if(result.isError) RunStatus.FAILED else RunStatus.COMPLETED)
            val mutation = operation.mutation.let {
                when(it) {
                    is ReadEvent -> {
                        // A native read result is used only when its kind matches the recorded
                        // read; otherwise the earlier result stays.
                        val nativeRead = result.nativeTaskReadResult?.takeIf { nativeResult -> nativeResult.kind == it.kind }
                            ?: it.result
                        ReadEvent(it.kind, nativeRead)
                    }
                    is Create -> Create(
                        id = result.content.extractFieldValue("taskId", "task_id", "task id")
                            ?: result.content.extractTaskIdFromText()
                            ?: it.id,
                        status = result.content.extractFieldValue("status", "state").parseTaskStatus()
                            ?: it.status,
                        title = it.title,
                    )
                    else -> it
                }
            }
            val candidate = operation.copy(tool = tool, mutation = mutation)
            if(candidate != operation) {
                byteCount += candidate.contentLength() - operation.contentLength()
                entries[taskId] = candidate
                changed = true
            }
        }

        // When nothing changed, the previous snapshot stays as it is.
        if(reset() || !changed) return
        val timeline = buildList {
            entries.values.forEach { add(TimelineEntry(position = it.position, operation = it)) }
            markers.values.forEach { add(TimelineEntry(position = it.position, boundary = it)) }
            progressByKey.values.forEach { add(TimelineEntry(position = it)) }
        }
        // Entries are sorted by position; the lambda supplies the tool id for operation entries
        // and null for markers and progress.
        val current = ConversationTimelineOrdering.orderEntriesByPosition(timeline, TimelineEntry::position) { entry -> entry.operation?.tool?.id }
        var closedAt: ExecutionPosition? = null
        var openAt: ExecutionPosition? = null
        val builder = TurnSnapshotBuilder()
        val taskStore = builder.taskStore
        current.forEach { entry ->
            entry.operation?.let { operation ->
                val item = operation.tool
                val mutation = operation.mutation
                // Captured before this operation touches activeIds, so the grouping branch below
                // sees the state from before the operation.
                val wasActive = builder.hasActiveTasks()
                // Operations the store rejects leave the builder untouched.
                if(!taskStore.accepts(item, mutation)) return@let
                when(mutation) {
                    is ReadEvent -> {
                        val taskIndex = builder.indexes

                        // Moves an id out of its old group into the current one, so each id is
                        // indexed to exactly one group.
                        fun bind(id: String) {
                            val current = taskIndex[id]
                            if(current != null && current !== builder.ids) current.remove(id)
                            builder.ids.add(id)
                            taskIndex[id] = builder.ids
                        }

                        // A LIST read starts a fresh group and forgets all earlier grouping.
                        if(mutation.kind == ArtifactOperation.LIST) {
                            taskIndex.clear()
                            builder.ids = linkedSetOf()
                        }
                        mutation.result!!.items.forEach { task -> bind(task.id) }
                        // After a read, only ids in the current group whose stored status is
                        // IN_PROGRESS stay active.
                        builder.activeIds.retainAll(builder.ids.filter { taskStore.findTask(it)?.status == ExecutionStatus.IN_PROGRESS }.toSet())
                        // Each accepted read or create/update sets these same flags: the group is
                        // closed and stale, and no boundary change is pending.
                        builder.base = item
                        builder.stale = true
                        builder.closed = true
                        builder.reopened = false
                        builder.changed = false
                    }
                    is Create, is Update -> {
                        val isCreate = mutation is Create
                        val taskId = if(mutation is Create) mutation.id else (mutation as Update).id
                        val status: ExecutionStatus? = if(mutation is Create) mutation.status else (mutation as Update).status
                        // A null status leaves the active set unchanged.
                        if(status == ExecutionStatus.IN_PROGRESS) {
                            builder.activeIds.add(taskId)
                        } else if(status != null) {
                            builder.activeIds.remove(taskId)
                        }
                        if(taskStore.findTask(taskId) != null) {
                            val linked = builder.indexes[taskId]
                            // A task that is new to the index and created after a reopening starts
                            // a new group. A task already linked elsewhere either switches the
                            // builder to that group, when the current group is open and nothing
                            // was active, or is merged into the current group.
                            if(linked == null && isCreate && builder.reopened) {
                                builder.ids = linkedSetOf()
                            } else if(linked != null && linked !== builder.ids) {
                                if(!builder.closed && !wasActive) {
                                    builder.ids = linked
                                } else {
                                    // Merge the linked group into the current one and repoint every member.
                                    builder.ids.addAll(linked)
                                    builder.ids.forEach { id -> builder.indexes[id] = builder.ids }
                                }
                            }
                            builder.ids.add(taskId)
                            builder.indexes[taskId] = builder.ids
                            builder.base = item
                            builder.stale = true
                            builder.closed = true
                            builder.reopened = false
                            builder.changed = false
                        }
                    }
                    is MutationDelete -> {
                        builder.activeIds.remove(mutation.id)
                        // A delete sets the base item only when the deleted id belongs to the
                        // current group.
                        if(mutation.id in builder.ids) builder.base = item
                    }
                    is Replace -> Unit
                }
            }
            entry.boundary?.let { marker ->
                val position = marker.position
                val isUser = marker.isUser
                val ended = marker.stopsExecution
                // A stopping boundary ends all active tasks.
                if(ended) {
                    builder.activeIds.clear()
                }
                if(!isUser) {
                    builder.changed = true
                } else {
                    // A user boundary counts as reopening only if an end boundary came first, the
                    // group is non-empty and nothing is active.
                    builder.reopened = builder.changed && builder.ids.isNotEmpty() && !builder.hasActiveTasks()
                    if(builder.changed) builder.stale = false
                    builder.closed = false
                    builder.changed = false
                }
                // Entries are processed in order, so openAt and closedAt end up holding the last
                // matching boundary.
                if(!isUser && !ended) {
                    openAt = ExecutionPosition(position.sequenceNumber, position.timelineOrder, position.sourceTimestamp)
                }
                if(ended) closedAt = ExecutionPosition(position.sequenceNumber, position.timelineOrder, position.sourceTimestamp)
            }
        }
        val active = builder.buildSnapshot()
        val activeKey = active?.toolUse?.id
        // The parent position is taken from the stored entry of the active snapshot's tool, when
        // one exists.
        val parent = activeKey?.let { entries[it] }?.position?.let { position ->
            ExecutionPosition(position.sequenceNumber, position.timelineOrder, position.sourceTimestamp)
        }
        // Counts updates that have not failed and are either unfinished or only inferred as
        // completed. Example: statuses PENDING, FAILED, COMPLETED and inferred COMPLETED give 2.
        val background = entries.values.count { op ->
            op.mutation is Update &&
                op.tool.status != RunStatus.FAILED &&
                (op.tool.status != RunStatus.COMPLETED || op.tool.isStatusInferred)
        }
        // Cursors and statuses are passed as copies of the maps.
        this.snapshot = SyncSnapshot(
            builder.buildSnapshot(),
            taskStore.allTasks().size,
            closedAt,
            cursors.toMap(),
            statusByTask.toMap(),
            parent,
            openAt,
            builder.stale,
            builder.changed,
            background,
        )
    }

}
