package app.session3

import com.alnevio.mobile.R
import app.chat.ChatHelpers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

internal class SessionConnector(
    private val owner: VoiceInputSession,
    private val url: String,
    private val token: String,
    private val requestId: Long,
) {
    suspend fun invokeSuspend() {
        try {
            val session = owner.repository.connect(url, token)
            // Checks the generation after the suspending connect, since a newer request may have
            // started while it ran.
            val requestId = requestId
            if (requestId != owner.generation) {
                // A superseded connection is failed as cancelled and closed so it is never
                // attached to the owner.
                session.info?.fail(cause = "CANCELLED", code = ConnectionFactory(14))
                session.close()
                return
            }
            owner.webSocket = session.info
            // Collection starts before attaching so no events from the session are missed.
            owner.connectJob = owner.scope.launch {
                SessionCollector(session, requestId, owner).invokeSuspend()
            }

            when (val result = VoiceInputSession.attachConnection(owner, session)) {
                LoginResult -> {
                    session.close()
                }

                PerformActionContinuation -> {
                    // The reset passes showToast false because a message is already shown here.
                    owner.showMessage(owner.getString(R.string.config_no_models))
                    session.close()
                    owner.reset(showToast = false)
                }

                is PerformActionContinuation1 -> {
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
            // Errors from a superseded request are dropped so they never reset a newer session.
            if (requestId == owner.generation) {
                owner.reset(showToast = false)
                owner.showMessage(ChatHelpers.buildErrorDisplay(e, owner.getString).message)
            }
        }
    }
}
