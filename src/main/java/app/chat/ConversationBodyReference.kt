/*
 * Points to one section of a session message, pairing its digest with a prefix length and prefix
 * digest.
 */
package app.chat

data class ConversationBodyReference(
    val sessionID: String,
    val messageID: String,
    val sequenceNumber: Int?,
    val section: MessageSection,
    val digest: String,
    val prefixLength: Int,
    val prefixDigest: String,
)
