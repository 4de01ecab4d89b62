package app.session2

import app.cache2.ConversationDao
import app.model.EnvironmentType

class DualKeyLookup(private val session: ConversationDao, private val primaryKey: String, private val fallbackKey: String) {
    suspend fun lookup(): Environment2? {
        // Both keys may be queried; the primary thread is checked first.
        val thread = session.getThread(primaryKey)
        val environmentType = thread?.environmentType?.let { EnvironmentType.parseSourceKind(it) }
        // A primary thread bound to a non-cloud environment wins over the fallback lookup.
        if (environmentType != null && environmentType != EnvironmentType.CLOUD) return Environment2.RM
        // Any fallback thread counts, whatever its environment; no thread for either key gives
        // null.
        session.getThread(fallbackKey)?.let { return Environment2.QAS }
        return null
    }
}
