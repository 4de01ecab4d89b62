/*
 * Holds an ordered, bounded window of recent user and assistant messages. The initial entries go
 * through the same filter as later appends.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.voice3.VoiceRecentContext
import java.util.ArrayDeque

class RecentContextLedger {
    private val entries = ArrayDeque<VoiceRecentContext>()

    /**
     * Filtering and trimming can leave fewer entries than were seeded, so the log records both
     * counts.
     */
    constructor(initialEntries: ArrayList<VoiceRecentContext>) {
        initialEntries.forEach { append(it.role, it.text) }
        AppLogger.infoVoice(
            "voice_recent_context_ledger_initialized seed_count=${initialEntries.size} " +
                "current_count=${entries.size}",
        )
    }

    fun append(role: String, text: String) {
        val normalizedRole = role.trim().lowercase()
        val normalizedText = text.trim()
        // Roles are compared after trimming and lowercasing, so " User " is kept as "user". Any
        // other role, and text that is blank after trimming, are dropped.
        if (normalizedRole !in ALLOWED_ROLES || normalizedText.isEmpty()) {
            return
        }
        entries.addLast(VoiceRecentContext(normalizedRole, normalizedText))
        // Keep only the 16 most recent messages.
        while (entries.size > 16) {
            // A 17th append drops the oldest entry.
            entries.removeFirst()
        }
    }

    private companion object {
        val ALLOWED_ROLES = setOf("user", "assistant")
    }
}
