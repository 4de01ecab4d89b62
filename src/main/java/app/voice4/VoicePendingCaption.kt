/*
 * Describes one pending voice caption, with a key built from its role and stable ID.
 */
package app.voice4

import app.model.MessageRole
import java.time.Instant

data class VoicePendingCaption(
    val role: MessageRole,
    val text: String,
    val stableID: String?,
    val isPreparing: Boolean = false,
    val createdAt: Instant = Instant.now(),
    val canonicalAliases: Set<String> = emptySet(),
) {
    /**
     * With role USER and no ID, this gives "voice-caption:USER:transient".
     */
    val captionKey: String
        get() = "voice-caption:${role.name}:${stableID ?: "transient"}"
}
