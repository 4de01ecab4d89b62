/*
 * Holds the optional ids that may identify an event's source, and every field defaults to null.
 */
package app.model

data class VmSourceIdentity(
    val eventID: String? = null,
    val uuid: String? = null,
    val canonicalMessageID: String? = null,
    val toolUseID: String? = null,
    val requestID: String? = null,
    val partID: String? = null,
    val terminalUUID: String? = null,
    val vmTurnID: String? = null,
)
