/*
 * Finds the text a ConversationBodyReference points at within a page of messages and returns it
 * paired with how it was found, or null. A full-digest pass over every section of every message
 * runs first. The id-and-prefix fallback runs only when that pass finds nothing.
 */
package app.chat

import app.model.ConversationMessagePage

internal fun artifactMatchSearch(
    history: ConversationMessagePage,
    query: ConversationBodyReference,
): Pair<String, String>? {
    for (message in history.messages) {
        for (section in MessageSection.entries) {
            val text = DeviceScreens.getPartText(message, section)
            // Blank sections are skipped, and the first match in message order, then section
            // order, wins.
            if (!text.isBlank() && text.sha256Hex() == query.digest) {
                return text to "hit_digest"
            }
        }
    }
    val prefixMatch = history.messages.lastOrNull { it.id == query.messageID }?.let { message ->
        val text = DeviceScreens.getPartText(message, query.section)
        // The length check keeps substring in range. With prefixLength 3, "hello" is accepted when
        // the digest of "hel" equals prefixDigest, while "hi" is rejected.
        if (text != null && text.length >= query.prefixLength && text.substring(0, query.prefixLength)
                .sha256Hex() == query.prefixDigest
        ) {
            text
        } else {
            null
        }
    }
    return prefixMatch?.let { it to "hit_id" }
}
