package app.chat

import app.model.ConsecutiveGroup
import app.diagnostics.AppLogger

/** Metadata-only diagnostics for tool groups folded before all of their calls have finished. */
class ToolGroupLogger(private val group: ConsecutiveGroup) {
    fun log() {
        // Groups whose calls have all finished are not logged.
        if (group.allFinished()) return
        // Only the number of flattened items is logged, not their content.
        AppLogger.logApp("tool_group_folded toolCount=${group.flattenItems().size} allTerminal=false presentation=processed_static")
    }
}
