/*
 * Suspend function object that starts a session from a loaded artifact's content and a session id
 * read when it runs. The tag, access mode and both callbacks are passed through unchanged.
 */
package app.chat

import android.content.Context
import app.model.ArtifactAccessMode
import app.chat.ArtifactDetailResult as BenefitsRepository
import app.chat.LoadedArtifact as LoadedState
import kotlinx.coroutines.CoroutineScope

class StartSessionJob(
    private val context: Context,
    private val provider: BenefitsRepository,
    private val sessionIdProvider: Function0<Any>,
    private val tag: String,
    private val options: ArtifactAccessMode,
    private val onResult: Function1<Any, Unit>,
    private val content: Function3<Any?, Any?, Any?, Unit>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The provider must be a LoadedState; any other result type throws ClassCastException
        // here.
        val url = (provider as LoadedState).content
        // Read at invoke time, not construction, and it must be a String or the cast fails.
        val sessionId = sessionIdProvider.invoke() as String
        startSession(
            context,
            url,
            sessionId,
            tag,
            options,
            onResult,
            content
        )
    }
}
