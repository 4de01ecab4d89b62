package app.chat

import app.model.ExecutionStatus
import app.model.ToolKind
import app.model.ToolUse
import app.model.ToolUseClassifier
import app.model.VmHistoryItem

/** The VM history timeline's parse, under the name the bot presentation parser calls it. */
internal object TimelineParser {
    /** The presentation of [item] (ConversationTimelineKt's parse); null when its summary does not parse. */
    fun parseTimelineItem(item: VmHistoryItem): VmItemPresentation? = item.parseTimelineItem()

    /** A todo's status as a tool's payload spells it ("completed", "in_progress", ...); null for any other. */
    fun parseToolStatus(status: String?): ExecutionStatus? = parseTodoStatus(status)
}

/** The kind of [toolUse], as ToolUseClassifier reads it from its name and input. */
internal fun toolKindOf(toolUse: ToolUse): ToolKind = ToolUseClassifier.classify(toolUse)
