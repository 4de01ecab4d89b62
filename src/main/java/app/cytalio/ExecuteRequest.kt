package app.cytalio

import kotlin.coroutines.Continuation

/**
 * A profile-events step R8 shared among call sites (written, as no file holds it), run inside
 * a valid session of its key's scope (ExecuteAction); [kind] selects the step. Kind 1 keeps [source] (a bot id) in the
 * events' profile cache for the key's account and server, as RetryActionTask's saving kind does (a guess from the
 * shared shape). The other kinds are built by no file.
 */
class ExecuteRequest(
    private val events: SessionManager,
    private val key: SourceKey,
    private val source: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = when (kind) {
        1 -> events.profiles.save(key.scope, key.base, source)
        else -> throw IllegalArgumentException("ExecuteRequest kind $kind")
    }
}
