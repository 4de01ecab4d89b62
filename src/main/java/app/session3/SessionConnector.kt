/*
 * Opens a voice session and keeps it only if requestId still equals the owner's generation; a
 * stale one is failed and closed. An accepted session has its info stored, gets a collector
 * launched on the owner's scope, and is then attached: the result closes it on cancel, shows a
 * message and resets on failure, or sends completion when ready.
 */
package app.session3

import com.alnevio.mobile.R
import app.chat.ErrorMapper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

internal class SessionConnector(
    private val owner: VoiceInputSession,
    private val url: String?,
    private val token: String?,
    private val requestId: Long,
) {
    suspend fun invokeSuspend() {
        try {
            val session = owner.repository.openVoiceSession(url, token)
            val requestId = requestId
            // A differing generation means this request is stale, so the session is dropped
            // without touching owner state.
            if (requestId != owner.generation) {
                session.info?.fail("CANCELLED") { }
                session.close()
                return
            }
            owner.WebSocket = session.info
            owner.connectJob = owner.scope.launch {
                SessionCollector(session, requestId, owner).invokeSuspend()
            }

            val attached = try {
                owner.attachConnection(session)
            } catch (e: Exception) {
                // Only non-cancellation errors close the session here; either way the error is
                // rethrown to the outer handlers.
                if (e !is CancellationException) session.close()
                throw e
            }
            when (val result = attached) {
                is CanceledState -> {
                    session.close()
                }

                is FailedState -> {
                    // The reset does not force-close: the session is closed just above and a message is already shown here.
                    owner.showMessage(owner.getString(R.string.config_no_models))
                    session.close()
                    owner.reset(false)
                }

                is ReadyState -> {
                    result.let {
                        if (it.shouldComplete) {
                            owner.sendVoiceCompleted(session)
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Errors are reported only while this request is still the current generation.
            if (requestId == owner.generation) {
                owner.reset(false)
                owner.showMessage(ErrorMapper.buildErrorDisplay(e, owner.getString).message)
            }
        }
    }
}
