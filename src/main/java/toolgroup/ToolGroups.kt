package toolgroup

import app.model.ConsecutiveGroup
import app.model.MergedGroup
import app.model.Single
import app.model.ToolUse
import app.model.ToolUseGroup

/** Every tool use of a group, in order: a single one, a merged group's tools, a run's groups flattened. */
fun ToolUseGroup.flattenToolUse(): List<ToolUse> = when (this) {
    is Single -> listOf(toolUse)
    is MergedGroup -> tools
    is ConsecutiveGroup -> flattenItems()
    else -> emptyList()
}

/** The group with each tool use whose id [latest] holds swapped for that value; its shape stays. */
fun ToolUseGroup.replaceToolUseIds(latest: Map<String, ToolUse>): ToolUseGroup = when (this) {
    is Single -> copy(toolUse = latest[toolUse.id] ?: toolUse)
    is MergedGroup -> copy(tools = tools.map { latest[it.id] ?: it })
    is ConsecutiveGroup -> copy(items = items.map { it.replaceToolUseIds(latest) })
    else -> this
}
