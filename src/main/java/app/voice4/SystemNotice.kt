/*
 * Holds one voice-call notice; the execution type defaults to unknown and the optional ids to
 * null.
 */
package app.voice4

data class SystemNotice(
    val id: String,
    val message: String,
    val kind: SessionEventType,
    val executionType: ExecutionType = ExecutionType.UNKNOWN,
    val sessionID: String? = null,
    val sourceEventID: String? = null,
    val localizationKey: String? = null,
)
