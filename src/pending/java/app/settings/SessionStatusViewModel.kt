package app.settings

import androidx.lifecycle.ViewModel
import app.auth3.AuthSessionManager
import app.auth3.DeepLinkRouter
import app.auth3.EndpointConfig
import app.auth3.RequestFailure
import app.auth3.RequestSuccess
import app.auth3.SessionKey
import app.auth3.SignedIn
import app.camera.tasks.SessionSnapshot
import app.session.ConfigSnapshot
import app.session.SessionManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

public class SessionStatusViewModel(
  private val sessionRepository: AuthSessionManager,
  private val qcsRepository: SessionManager,
  private val prefs: DeepLinkRouter,
) : ViewModel() {

  private var session: SessionSnapshot? = null
    private val _uiState =
        MutableStateFlow<SessionStatusUiState>(SessionStatusUiState.Idle)
    public val uiState: StateFlow<SessionStatusUiState> =
        _uiState.asStateFlow()

/**
 * A failed first call clears the session; the second call runs only while the state is still Idle.
 */
suspend fun refreshSession(session: SessionSnapshot, qcsData: ConfigSnapshot?) {
    val key = session.key as SessionKey
      val result = sessionRepository
        .withValidSession(key) { session ->
          BannerSyncCoroutine(session, qcsData)
        }
      if (result is RequestFailure) {
        clearSession()
        return
      }
      if (_uiState.value != SessionStatusUiState.Idle) {
        return
      }
      // Waits 300 ms, then checks nothing further before the second call.
      delay(300)
      sessionRepository.withValidSession(key) { session ->
        ImageSourceOpener(session)
      }
  }

public fun buildAuthKey(): String {
    val session =
        (sessionRepository.sessionStateView.flow.value as? SignedIn)?.session?.user
    // Joins environment, both base URLs, user id and organization id with "|"; when no one is
    // signed in, the last two show as "null".
    return "${EndpointConfig.environment}|${EndpointConfig.fixedApiBaseUrl}|${EndpointConfig.apiBaseUrl}|${session?.id}|${session?.organizationId}"
  }

  public suspend fun hasQuota(
    banner: ConfiguredBanner,
    locale: Locale,
  ): Boolean {
    // With no session held, the answer is false and no request is made.
    val session = session ?: return false
    val key = session.key as SessionKey
    val operationResult =
    sessionRepository.withValidSession(key) { session ->
        QuotaCheckBlock(session, banner, locale)
      }
    val result = (operationResult as? RequestSuccess)?.value
    // Only a successful result whose value is true counts; failures and any other value give
    // false.
    return result == true
  }

  public fun clearSession()  {
    session = null
    _uiState.value = SessionStatusUiState.Cleared
  }
}
