package grouping

import app.model.MergedGroup
import app.model.Single
import app.model.ToolUse
import app.model.ToolUseClassifier
import app.model.ToolUseGroup

/**
 * Consecutive tool uses of one kind (edits, reads, searches ...) are shown as one group; a tool
 * use alone of its kind stays single. Order is kept.
 */
fun groupToolUses(toolUses: List<ToolUse>): List<ToolUseGroup> {
    val groups = ArrayList<ToolUseGroup>()
    var run = ArrayList<ToolUse>()
    fun flush() {
        when (run.size) {
            0 -> return
            1 -> groups += Single(run[0])
            else -> groups += MergedGroup(ToolUseClassifier.classify(run[0]), run.toList())
        }
        run = ArrayList()
    }
    for (toolUse in toolUses) {
        if (run.isNotEmpty() && ToolUseClassifier.classify(run[0]) != ToolUseClassifier.classify(toolUse)) flush()
        run += toolUse
    }
    flush()
    return groups
}
