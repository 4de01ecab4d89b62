package app.session3

import app.model.ConversationMetadataUpdate
import app.model.ConversationPlanSnapshot
import app.model.Message
import app.model.RunStatus
import app.model.ToolResultUpdate
import app.model.ToolUseBlock

// The merges EventHistoryLoader applies while it catches a session's events up page by page.

internal object UpdateDialogs {
    /** The metadata after [next] arrived over [current]: each field [next] sets wins, the others stay. */
    fun mergeMetadataUpdate(current: ConversationMetadataUpdate?, next: ConversationMetadataUpdate?): ConversationMetadataUpdate? {
        if (next == null) return current
        if (current == null) return next
        return ConversationMetadataUpdate(
            currentModelId = next.currentModelId ?: current.currentModelId,
            availableModels = next.availableModels ?: current.availableModels,
            currentPermissionMode = next.currentPermissionMode ?: current.currentPermissionMode,
            availablePermissionModes = next.availablePermissionModes ?: current.availablePermissionModes,
            currentPlanMode = next.currentPlanMode ?: current.currentPlanMode,
            executionStatus = next.executionStatus ?: current.executionStatus,
            composerQueueCapability = next.composerQueueCapability ?: current.composerQueueCapability,
            title = next.title ?: current.title,
            planId = next.planId ?: current.planId,
            planSteps = next.planSteps ?: current.planSteps,
        )
    }
}

internal object EventParams {
    /** The plan snapshots by kind once [incoming] is applied: of two snapshots of one kind, the later sequence wins. */
    fun mergePlanSnapshots(
        plans: Map<String, ConversationPlanSnapshot>,
        incoming: Collection<ConversationPlanSnapshot>,
    ): Map<String, ConversationPlanSnapshot> {
        if (incoming.isEmpty()) return plans
        val merged = LinkedHashMap(plans)
        for (snapshot in incoming) {
            val key = snapshot.kind.name
            val current = merged[key]
            if (current == null || snapshot.sequenceNumber >= current.sequenceNumber) merged[key] = snapshot
        }
        return merged
    }
}

internal object DbUtil {
    /** [applyToolResultUpdates] under the name PayloadDecodeAdmission calls it by. */
    fun merge(messages: List<Message>, updates: List<ToolResultUpdate>): List<Message> = applyToolResultUpdates(messages, updates)

    /** [messages] with each tool use that [updates] answers closed: failed on an error result, else completed. */
    fun applyToolResultUpdates(messages: List<Message>, updates: List<ToolResultUpdate>): List<Message> {
        val byId = updates.associateBy { it.toolUseId }
        return messages.map { message ->
            if (message.content.none { it is ToolUseBlock && it.toolUse.id in byId }) return@map message
            message.copy(content = message.content.map { part ->
                val update = (part as? ToolUseBlock)?.let { byId[it.toolUse.id] } ?: return@map part
                part.copy(
                    toolUse = part.toolUse.copy(
                        status = if (update.isError) RunStatus.FAILED else RunStatus.COMPLETED,
                        nativeTaskReadResult = update.nativeTaskReadResult ?: part.toolUse.nativeTaskReadResult,
                        customResult = update.customResult ?: part.toolUse.customResult,
                        automationReceipt = update.automationReceipt ?: part.toolUse.automationReceipt,
                    ),
                )
            })
        }
    }
}
