/*
 * Persists a conversation snapshot to the repository cache and, when the snapshot asks for it,
 * also writes a readable dump of that snapshot to the SSE log. The cache save always happens
 * first, so turning the log off never skips persistence.
 */
package app.session3

import java.time.Instant

internal class CacheSnapshotWriter(
    private val store: ConversationStore,
    private val snapshot: CachePersistSnapshot
) {
    suspend fun write() {
        val answeredIds = snapshot.answeredRequestIDs
        val thread = snapshot.thread
        store.repository.saveThreadCache(
            thread = thread,
            latestSequenceNumber = snapshot.latestSequenceNumber,
            latestEventId = snapshot.latestEventID,
            answeredRequestIds = answeredIds
        )

        // The log is optional; returning here leaves the cache save above as the only effect.
        if (!snapshot.shouldWriteSseLog) return
        val sessionId = thread.threadId
        val latestSequenceNumber = snapshot.latestSequenceNumber
        val latestEventId = snapshot.latestEventID
        val sb = buildString {
            appendLine("===== CACHE SNAPSHOT [${Instant.now()}] =====")
            appendLine("session_id=$sessionId")
            appendLine("title=${thread.title}")
            appendLine("status=${thread.status} phase=${thread.phase}")
            appendLine("connectionStatus=${thread.connectionStatus}")
            appendLine("latestSequenceNumber=$latestSequenceNumber")
            appendLine("latestEventID=$latestEventId")
            appendLine("answeredRequestIDs=$answeredIds")
            appendLine("messageCount=${thread.messages.size}")
            thread.messages.forEachIndexed { i, m ->
                val preview = m.text.take(200).replace("\n", "\\n")
                appendLine("  [$i] id=${m.id} role=${m.role} author=${m.author} semanticType=${m.semanticType} bodyLen=${m.text.length} preview=$preview")
            }
            appendLine("===== END CACHE SNAPSHOT =====\n")
        }
        // Keyed by session id plus "-cache", so snapshot dumps sit apart from that session's other
        // log entries.
        store.sseLogWriter.write("$sessionId-cache", sb.toString())
    }
}
