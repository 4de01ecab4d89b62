package app.session

import app.feedback.SessionOpener
import app.experiment.ExperimentManager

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
     * Opener mode: true only if the generation and the normalized base url are unchanged.
     */
    constructor(
        opener: SessionOpener,
        generation: Long,
        key: String,
    ) : this(1, owner = null, session = null, opener = opener, generation = generation, key = key)

    /**
     * Session mode: true only while the same session, generation, connection, enabled flag and
     * account still hold.
     */
    constructor(
        owner: SessionManager,
        session: SessionState,
        generation: Long,
    ) : this(0, owner = owner, session = session, opener = null, generation = generation)

    fun invokeSuspend(): Boolean = when (mode) {
        // Session mode (0): no file calls its constructor (built by nothing).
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
            // The base url is trimmed and loses its trailing '/', the same way the legal
            // request builds its endpoint, before comparing with key.
            opener!!.api.currentEpoch() == generation &&
                (opener.api.baseUrlProvider.invoke() as String).trim().trimEnd(
                    '/',
                ) == key
        }
    }
}
