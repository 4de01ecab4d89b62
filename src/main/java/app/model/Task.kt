/*
 * Holds one task entry as an OperationRecord: only operationID is required text, the other strings
 * are nullable, plus result and error flags.
 */
package app.model

data class Task(
    val operationID: String,
    val clientTurnID: String?,
    val operation: String?,
    val taskID: String?,
    val runID: String?,
    val title: String?,
    val status: String?,
    val result: String?,
    val failureReason: String?,
    val isResult: Boolean,
    val isError: Boolean
) : OperationRecord
