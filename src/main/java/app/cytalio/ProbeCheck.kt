package app.cytalio

class ProbeCheck(private val mode: Int, private val session: QbotRepository2) : suspend () -> Boolean {
    /** The probe as FlowCheck runs it in a valid session: the cached profile's check, not inverted (a guess: mode 1). */
    constructor(session: QbotRepository2) : this(1, session)

    override suspend fun invoke(): Boolean = run()

    /**
     * Mode 0 inverts the cacheIfMissing result; a different account always yields false, whatever
     * the mode.
     */
    suspend fun run(): Boolean { if (!session.isCurrent()) return false; val result = session.profiles.cacheIfMissing(session.cacheKey.userId, session.scopeId, session.botId); return if (mode == 0) !result else result }
}
