/*
 * Ensures a web SSO session for the request's account within two seconds and maps the result to a
 * SessionResult. Only a false result, a SessionTimeoutException or a SecurityException gives the
 * localized timeout Error. Timeouts and other exceptions are logged and continue as Ok, while
 * cancellation propagates.
 */
package app.auth3

import app.diagnostics.AppLogger
import app.diagnostics.AppLocalization as LanguageManager
import app.voice.text.AuthRequest
import app.voice.text.SessionResult
import java.util.concurrent.CancellationException
import javax.inject.Provider
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.coroutineContext

/**
 * Initialize Web 版会话状态。
 */
class SessionInitializer(
    private val coordinator: WebSsoAuthenticator,
    private val languageManager: Provider<LanguageManager>
) {
    suspend fun initialize(request: AuthRequest): SessionResult {
        return try {
            // withTimeoutOrNull returns null after 2000 ms instead of throwing, so a timeout lands
            // in the null branch.
            val initialized = withTimeoutOrNull(2000L) {
                coordinator.ensureWebSession(request.accountId)
            }
            when (initialized) {
                true -> SessionResult.Ok
                false -> timeoutResult()
                null -> {
                    logContinueWithoutSession("timeout")
                    SessionResult.Ok
                }
            }
        } catch (_: TimeoutCancellationException) {
            logContinueWithoutSession("timeout")
            SessionResult.Ok
        } catch (e: CancellationException) {
            throw e
        } catch (_: SessionTimeoutException) {
            timeoutResult()
        } catch (_: SecurityException) {
            timeoutResult()
        } catch (t: Exception) {
            logContinueWithoutSession(t.javaClass.simpleName)
            SessionResult.Ok
        }
    }

    /**
     * Returns false when no owner is recorded for the account, without consulting the cache.
     */
    fun hasValidSession(request: AuthRequest): Boolean {
        val owner = coordinator.sessionStore.ownerFor(request.accountId) ?: return false
        return coordinator.cache.hasValidSessionFor(owner, request.accountId)
    }

    private fun timeoutResult(): SessionResult.Error {
        return SessionResult.Error(languageManager.get().getString(R.string.session_init_timeout))
    }

    private suspend fun logContinueWithoutSession(reason: String) {
        // Throws if the coroutine was cancelled, so nothing is logged for a cancelled
        // initialization.
        coroutineContext.ensureActive()
        AppLogger.i(
            tag = "Alnevio.WebView",
            message = "web_sso stage=navigation result=continue_without_session reason=$reason"
        )
    }
}
