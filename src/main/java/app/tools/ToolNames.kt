package app.tools

import app.model.TaskJson

/**
 * Tool names grouped by how the app shows their calls.
 */
object ToolNames {
    /**
     * True for the scheduler's task tools, whose input the app reads back as a JSON object
     * (TaskJson and the voice task cards parse it), so their input is kept as JSON text.
     */
    fun rendersInputAsJson(toolName: String): Boolean =
        toolName in TaskJson.taskToolNames || toolName == "task_run_update"
}
