/*
 * Identifies a message by id, sizes, type, system event and sequence number.
 */
package app.session3

import app.model.ContextEvent

data class MessageFingerprint(
    val id: String,
    val bodyByteCount: Int,
    val contentBlockCount: Int,
    val semanticType: String?,
    val systemEvent: ContextEvent?,
    val sequenceNumber: Int?,
)
