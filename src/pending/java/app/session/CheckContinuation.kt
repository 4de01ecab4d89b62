package app.session

import app.experiment.ExperimentManager
import app.feedback.SessionOpener

/** Checks whether a session or an opener is still current for [generation]. */
class CheckContinuation(
    val mode: Int,
    val owner: SessionManager? = null,
    val session: SessionState? = null,
    val opener: SessionOpener? = null,
    val generation: Long,
    val key: String? = null,
) {
    /**
     * Session mode: true only while the same session, generation, connection, enabled flag and
     * account still hold.
     */
    constructor(
        owner: SessionManager,
        session: SessionState,
        generation: Long,
    ) : this(0, owner = owner, session = session, opener = null, generation = generation)

    /**
     * Opener mode: true only if the generation and the normalized base url are unchanged.
     */
    constructor(
        opener: SessionOpener,
        generation: Long,
        key: String,
    ) : this(1, owner = null, session = null, opener = opener, generation = generation, key = key)

    fun invokeSuspend(): Boolean = when (mode) {
        0 -> {
            val manager = owner!!
            val current = session!!
            manager.activeSession === current &&
                manager.generation == generation &&
                manager.connection.isConnected() &&
                (manager.isEnabled.invoke() as Boolean) &&
                manager.currentAccountId() == (current.seenE2ePublicKeys as ExperimentManager).accountId as String?
        }
        else -> {
            // The base url is trimmed and passed through zd.j.c1 with '/', the same way the legal
            // request builds its endpoint, before comparing with key.
            opener!!.endpoint.currentGeneration() == generation &&
                zd.j.c1(
                    (opener.endpoint.baseUrl.invoke() as String).trim(),
                    '/',
                ) == key
        }
    }
}
