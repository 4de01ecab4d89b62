package app.session2

import app.automation.EnvironmentRules
import app.automation.SendStatus
import app.telemetry.TechnicalAttributes
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation

/**
 * Behaviour is selected by kind: 0 and 1 read a string at a key path in params, 2 applies a status
 * report to an operation, and any other kind copies params into telemetry attributes.
 */
class AutomationStateMapper(private val kind: Int, private val params: Map<String, Any?>) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? = when (kind) {
        0 -> ApprovalCardParser.asString(ApprovalCardParser.walkPath(params, *(value as Array<String>)))?.trim()
        1 -> ApprovalCardParser.asString(ApprovalCardParser.walkPath(params, *(value as List<String>).toTypedArray()))
        2 -> {
            val operation = value as LocalAutomationOperation
            val action = operation.action
            // A report for a different environment, request or action, or one arriving after the
            // operation is terminal, leaves the operation unchanged.
            if (operation.isTerminal || EnvironmentRules.stringField("environment_id", params) != operation.environmentId ||
                EnvironmentRules.stringField("client_request_id", params) != operation.requestId || EnvironmentRules.stringField("action", params) != action) {
                operation
            } else {
                val succeeded = EnvironmentRules.stringField("status", params) == "succeeded"
                val failed = EnvironmentRules.stringField("status", params) == "failed"
                // Only "succeeded" and "failed" statuses are applied; any other status returns the
                // operation as is.
                if (!succeeded && !failed) operation
                else {
                    val taskId = EnvironmentRules.stringField("task_id", params).takeIf { it.isNotBlank() }
                    // A report is applied only if it is consistent: success needs a task id, both
                    // revisions and no error; failure needs an error code and no revisions; a
                    // failed create must not carry a task id.
                    val valid = (action == "create" || taskId == operation.taskId) &&
                        !(action == "create" && failed && taskId != null) &&
                        !(succeeded && (taskId == null || EnvironmentRules.optionalValue("sync_revision", params) == null || EnvironmentRules.optionalValue("task_revision", params) == null || params["error"] != null)) &&
                        !(failed && (EnvironmentRules.stringField("code", EnvironmentRules.mapValue("error", params)).isBlank() || params["sync_revision"] != null || params["task_revision"] != null))
                    if (!valid) operation else operation.copy(
                        phase = if (succeeded) SendStatus.SUCCEEDED else SendStatus.FAILED,
                        errorCode = EnvironmentRules.stringField("code", EnvironmentRules.mapValue("error", params)).takeIf { it.isNotBlank() },
                        resultingTaskId = taskId,
                        resultingRevision = EnvironmentRules.optionalValue("sync_revision", params)
                    )
                }
            }
        }
        else -> {
            (value as TechnicalAttributes).apply {
                putString("metric_category", "experience")
                // metric_event_id is skipped, so params cannot overwrite it.
                params.forEach { (k, v) -> if (k != "metric_event_id") putValue(v, k) }
            }
            Unit
        }
    }
}
