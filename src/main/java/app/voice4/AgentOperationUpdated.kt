/*
 * A voice result carrying an agent operation's id, kind and new status.
 */
package app.voice4

data class AgentOperationUpdated(
    val id: String,
    val kind: String,
    val status: String,
) : VoiceResult
