package app.voice6

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class VoiceCleanupJob(
    private val store: VoiceHistorySession,
) : suspend (CoroutineScope) -> Unit {
    /** The form its Java launchers build ([VoiceLaunchAction]): the continuation is not kept. */
    constructor(store: VoiceHistorySession, completion: Continuation<*>?) : this(store)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    /**
     * Refreshes the history store after a resume.
     */
    suspend operator fun invoke() {
        store.refreshAfterResume()
    }
}
