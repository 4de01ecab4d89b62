package app.cytalio

class ProbeCheck(private val mode: Int, private val session: QbotRepository2) {
    /**
     * Mode 0 inverts the cacheIfMissing result; a different account always yields false, whatever
     * the mode.
     */
    suspend fun run(): Boolean { if (!session.isCurrent()) return false; val result = session.profiles.cacheIfMissing(session.cacheKey.userId, session.scopeId, session.botId); return if (mode == 0) !result else result }
}
