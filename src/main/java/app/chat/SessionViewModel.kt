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

    // ---- loadSession, the suspend call StepContinuation3 resumes ----

    /** Guess (no body anywhere): the published guide while it is still valid for the signed-in user; else the selection is cleared. */
    suspend fun loadSession(): QuickStartGuide? {
        val guide = sessionState.value ?: return null
        return validateSession(guide).also { if (it == null) clearSelection() }
    }

    // ---- The suspend members SubmitSelectionContinuation and HandlerContinuation re-enter ----

    /**
     * Submits the current selection with [guide]: under a valid session the guide is published as the active one and
     * [dispatcher] runs; an expired session clears the selection unless another replaced it. True on success.
     * (Guess: the body runs a selection-request block that no file holds.)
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
        callback: QuickStartSelection?,
        snapshot: app.session.ConfigSnapshot?,
        guide: QuickStartGuide?,
    ): QuickStartGuide? {
        val target = guide ?: activeSession ?: return loadSession()
        activeSession = target
        sessionState.value = target
        return loadSession()
    }

    // ---- What QuickStartGuideLoader calls ----

    /**
     * The quick-start configuration's latest check for the user of [key]: a valid one publishes [guide] as the
     * selection of [cacheKey] while that session is still current; an invalid one clears the selection.
     * (Guess from the names: the check only says whether the configured guide parses.)
     */
    suspend fun applyQuickStartGuide(key: CacheGenerationKey, cacheKey: String, guide: QuickStartGuide, valid: Boolean) {
        if (!valid) {
            clearSelection()
            return
        }
        sessions.withValidSession(key) { applyFallbackGuide(cacheKey, key, guide) }
    }

    /** Publishes [guide] as the selection of [cacheKey] for [key]'s session (a failed load's fallback). */
    fun applyFallbackGuide(cacheKey: String, key: CacheGenerationKey, guide: QuickStartGuide) {
        currentSelection = QuickStartSelection(key, cacheKey)
        activeSession = guide
        sessionState.value = guide
    }

    companion object {
        /** [syncSession] in the static form its frame (HandlerContinuation) re-enters. */
        @JvmStatic
        suspend fun syncSession(
            owner: SessionViewModel,
            callback: QuickStartSelection?,
            snapshot: app.session.ConfigSnapshot?,
            guide: QuickStartGuide?,
        ): QuickStartGuide? = owner.syncSession(callback, snapshot, guide)
    }
}

// The session lookups QuickStartGuideLoader makes.

/** The current session's key when [userId] is its user (the session as [AuthSessionManager.getSessionIfMatches] finds it). */
internal fun AuthSessionManager.findByUser(userId: String): CacheGenerationKey? = getSessionIfMatches(userId)

/** Runs [block] while [key]'s session is still the current one (as [AuthSessionManager.withValidSession] does). */
internal suspend fun AuthSessionManager.update(key: CacheGenerationKey, block: suspend () -> Unit) {
    withValidSession(key, block)
}

/** Whether the deployment keeps the quick-start guide from its users (a guess: a private VPC deployment). */
internal fun app.model.ServiceAccessContext.isRestricted(): Boolean = isVpc
