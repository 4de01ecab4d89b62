package app.session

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
     * Opener mode: true only if the generation and the normalized base url are unchanged.
     */
    constructor(
        opener: SessionOpener,
        generation: Long,
        key: String,
    ) : this(1, owner = null, session = null, opener = opener, generation = generation, key = key)

    fun invokeSuspend(): Boolean = when (mode) {
        // Session mode (0): its constructor and branch are built by no file (CheckContinuation.uncalled.kt).
        0 -> throw IllegalArgumentException("CheckContinuation session mode")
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
