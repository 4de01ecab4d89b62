/*
 * Runs the given VoiceprintSession to completion when invoked and ignores the scope passed in.
 */
package app.voice5

import kotlinx.coroutines.CoroutineScope

internal class SessionStartContinuation(
    private val session: VoiceprintSession,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        session.runSession()
    }
}
