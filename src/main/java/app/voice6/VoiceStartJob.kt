/*
 * Loads the store's next page as a suspend function of a coroutine scope, so it can be launched
 * directly; the scope argument is ignored.
 */
package app.voice6

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class VoiceStartJob(
    private val store: VoiceHistorySession,
) : suspend (CoroutineScope) -> Unit {
    /** The form the transcript's older-page action launches it in. */
    constructor(store: VoiceHistorySession, completion: Continuation<*>?) : this(store)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        store.loadPage()
    }
}
