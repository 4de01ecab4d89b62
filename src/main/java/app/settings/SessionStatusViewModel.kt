package app.settings

import androidx.lifecycle.ViewModel
import app.auth3.AuthSessionManager
import app.diagnostics.AppLogger
import app.auth3.DeepLinkRouter
import app.auth3.EndpointConfig
import app.auth3.RequestFailure
import app.auth3.RequestSuccess
import app.auth3.CacheGenerationKey as SessionKey
import app.auth3.SignedIn
import app.camera.tasks.SessionSnapshot
import app.session.QCSConfigSnapshot as ConfigSnapshot
import app.session.SessionManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

internal class SessionStatusViewModel(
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
        .withValidSession(key) {
          resolveBanner(session, qcsData)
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
      sessionRepository.withValidSession(key) {
        showFallback(session)
      }
  }

public fun buildAuthKey(): String {
    val session =
        (sessionRepository.stateView.value as? SignedIn)?.session?.user
    // Joins environment, both base URLs, user id and organization id with "|"; when no one is
    // signed in, the last two show as "null".
    return "${EndpointConfig.environment()}|${EndpointConfig.getFixedApiBaseUrl()}|${EndpointConfig.getApiBaseUrl()}|${session?.id}|${session?.organizationId}"
  }

  public suspend fun hasQuota(
    banner: ConfiguredBanner,
    locale: Locale,
  ): Boolean {
    // With no session held, the answer is false and no request is made.
    val session = session ?: return false
    val key = session.key as SessionKey
    val operationResult =
    sessionRepository.withValidSession(key) {
        isShowing(session, banner)
      }
    val result = (operationResult as? RequestSuccess)?.value
    // Only a successful result whose value is true counts; failures and any other value give
    // false.
    return result == true
  }

  /** An impression of [banner] counts only while it is the banner shown for the held request. */
  public suspend fun registerImpression(banner: ConfiguredBanner, locale: Locale): Boolean = hasQuota(banner, locale)

  /**
   * A request for another session shows Idle until resolved; a config not yet resolved leaves the
   * state as it is; a resolved config without an entry hides the banner, and an entry is shown
   * only when its link can be opened (the router's filter) and it reads as a banner.
   */
  private fun resolveBanner(request: SessionSnapshot, config: ConfigSnapshot?) {
    val last = session
    if (last == null || !last.key.matches(request.key)) {
      _uiState.value = SessionStatusUiState.Idle
    }
    session = request
    if (config == null || !config.resolved) return
    val value = config.entry?.value
    val state =
        if (value == null || !prefs.supportsInternal(value)) SessionStatusUiState.Hidden
        else bannerOf(value)?.let { SessionStatusUiState.Shown(it) } ?: return
    _uiState.value = state
    AppLogger.info("Alnevio.Settings", "sidebar_banner stage=resolved state=" + state.javaClass.simpleName)
  }

  /** Reads a banner entry of the remote config; null when a required field is missing. */
  private fun bannerOf(value: Any): ConfiguredBanner? {
    val map = value as? Map<*, *> ?: return null
    val text = LinkedHashMap<String, String>()
    (map["text"] as? Map<*, *>)?.forEach { (tag, line) -> if (tag is String && line is String) text[tag] = line }
    if (text.isEmpty()) return null
    return ConfiguredBanner(
        text,
        map["imageUrl"] as? String,
        map["linkType"] as? String ?: return null,
        map["url"] as? String ?: return null,
        map["illustrationUrl"] as? String,
    )
  }

  /** A request still unresolved when its wait ends shows the fallback banner. */
  private fun showFallback(request: SessionSnapshot) {
    if (session === request && _uiState.value == SessionStatusUiState.Idle) {
      _uiState.value = SessionStatusUiState.Fallback
    }
  }

  /** Whether [banner] is the one shown for the held request. */
  private fun isShowing(request: SessionSnapshot, banner: ConfiguredBanner): Boolean =
      session === request && _uiState.value == SessionStatusUiState.Shown(banner)

  public fun clearSession()  {
    session = null
    _uiState.value = SessionStatusUiState.Cleared
  }
}
