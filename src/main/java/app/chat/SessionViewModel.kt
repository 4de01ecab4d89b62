package app.chat

import android.content.Context
import androidx.lifecycle.ViewModel
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.EndpointConfig
import app.auth3.Environment2
import app.auth3.RequestSuccess
import app.auth3.RequestFailure as SessionExpired
import app.auth3.SignedIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import app.session.SessionManager as SettingsRepository
import app.telemetry.EventTracker

class SessionViewModel(
    val sessions: AuthSessionManager,
    val qcs: SettingsRepository,
    val context: Context?,
    val telemetry: EventTracker,
) : ViewModel() {

    /**
     * Null means no session is active; startSelection stops its follow-up as soon as this becomes
     * non-null.
     */
    val sessionState = MutableStateFlow<QuickStartGuide?>(null)
    val sessionFlow: StateFlow<QuickStartGuide?> = sessionState.asStateFlow()

    var activeSession: QuickStartGuide? = null
    var currentSelection: QuickStartSelection? = null

    /**
     * The key joins environment, endpoint, region, user id and organization id with '|', so a
     * change to any of them invalidates the cached selection; a signed-out user contributes
     * "null".
     */
    fun buildCacheKey(): String {
        val user = (sessions.stateView.value as? SignedIn)?.session?.user
        // The endpoint configuration is refreshed and validated before the region is read, so the
        // region reflects current settings.
        EndpointConfig.ensureLoaded()
        val environment = Environment2.PRODUCTION
        EndpointConfig.checkInitialized()
        val region = EndpointConfig.regionCode
        return buildString {
            append(environment)
            append("|https://api.service.example|")
            append(region)
            append('|')
            append(user?.id)
            append('|')
            append(user?.organizationId)
        }
    }

    fun validateSession(guide: QuickStartGuide): QuickStartGuide? {
        val selection = currentSelection
        // The guide is returned only if the cache key still matches, the user is signed in, and
        // the guide is the same instance that is currently published.
        return guide.takeIf { selection?.cacheKey == buildCacheKey() && sessions.stateView.value is SignedIn
                && sessionState.value === it }
    }

    fun clearSelection() {
        currentSelection = null
        sessionState.value = null
    }

    // ---- chat J (session 34, round 2): loadSession, the suspend call StepContinuation3 resumes ----

    /** Guess (no body anywhere): the published guide while it is still valid for the signed-in user; else the selection is cleared. */
    suspend fun loadSession(): QuickStartGuide? {
        val guide = sessionState.value ?: return null
        return validateSession(guide).also { if (it == null) clearSelection() }
    }

    // ---- chat J (session 35): the suspend members SubmitSelectionContinuation and HandlerContinuation re-enter ----

    /**
     * Submits the current selection with [guide]: under a valid session the guide is published as the active one and
     * [dispatcher] runs; an expired session clears the selection unless another replaced it. True on success.
     * (Guess: the first commit's body runs a selection-request block that no file holds.)
     */
    suspend fun submitSelection(guide: QuickStartGuide, dispatcher: (() -> Any?)?): Boolean {
        val callback = currentSelection ?: return false
        val result = sessions.withValidSession(callback.key) {
            activeSession = guide
            sessionState.value = guide
            dispatcher?.invoke()
            true
        }
        if (result is SessionExpired && currentSelection === callback) clearSelection()
        val success = result as? RequestSuccess<*>
        return success != null && success.value == true
    }

    /**
     * Brings the published guide in line with [guide] (else the active one) once [snapshot]'s config is synced for
     * [callback]'s request: published while still valid, else cleared by [loadSession]. (Guess from the name, the
     * extension that calls it with a config snapshot, and HandlerContinuation's saved locals.)
     */
    suspend fun syncSession(
        callback: app.chat.ui.AuthCallback?,
        snapshot: app.model.ConfigSnapshot?,
        guide: QuickStartGuide?,
    ): QuickStartGuide? {
        val target = guide ?: activeSession ?: return loadSession()
        activeSession = target
        sessionState.value = target
        return loadSession()
    }

    companion object {
        /** [syncSession] in the static form its frame (HandlerContinuation) re-enters. */
        @JvmStatic
        suspend fun syncSession(
            owner: SessionViewModel,
            callback: app.chat.ui.AuthCallback?,
            snapshot: app.model.ConfigSnapshot?,
            guide: QuickStartGuide?,
        ): QuickStartGuide? = owner.syncSession(callback, snapshot, guide)
    }
}
