/*
 * Operation record for a delivered file, tied to a task session and, optionally, a client turn.
 */
package app.model

data class Artifact(
    val operationID: String,
    val clientTurnID: String?,
    val taskSessionID: String,
    val file: DeliveredArtifactFile
) : OperationRecord
