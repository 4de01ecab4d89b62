/*
 * Owns the process-wide authentication state: a StateFlow of SessionState, an epoch counter that
 * each sign-in and sign-out increments, and a Mutex that serializes sign-in, sign-out, refresh,
 * profile reload and the guarded callback helpers. Callers capture an epoch-bound key through
 * findSessionForToken, getSessionSnapshot and similar methods, then pass it to withValidSession or
 * runIfSessionValid, which run work only if neither the epoch nor the user id has changed in
 * between. Credential refreshes are shared per pair of session epoch and credential epoch in
 * pendingRefreshes, run on an internal scope, and commit a new token through sideEffects only
 * while both epochs still match. Terminal refresh failures and explicit sign-out go through
 * signOutWithReason, which increments the epoch and runs the logout runner without cancellation.
 */
package app.auth3

import app.session2.RefreshTokenExpiredException
import app.session2.StaleGenerationException
import app.auth.ActionObjectA
import app.auth.ActionObjectB
import app.coroutine.ReadyAction
import app.diagnostics.AppLogger
import app.message.cache.Clock
import app.model.AuthSession
import app.model.DeviceTokenCredentials
import app.session2.AuthRepository
import app.telemetry.TelemetryPipeline
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.time.Instant
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong

class AuthSessionManager(
    val authRepository: AuthRepository,
    val sideEffects: LogoutCoordinator,
    private val timeSource: Clock,
    private val technicalTelemetry: TelemetryPipeline,
) {
    /**
     * SupervisorJob keeps one failed launched refresh from cancelling the scope or the other
     * refreshes running in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Starts in UnknownAuthState until initializeSession or signIn runs; initializeSession acts
     * only while this value is still UnknownAuthState.
     */
    private val sessionState = MutableStateFlow<SessionState>(UnknownAuthState)
    val stateView: StateFlow<SessionState> = sessionState.asStateFlow()

    /**
     * With one slot of extra buffer, tryEmit in signIn never suspends; when no subscriber is
     * collecting, the emitted time is simply dropped.
     */
    private val signInEvents = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    val signInEventsFlow: SharedFlow<Long> = signInEvents.asSharedFlow()

    /**
     * Guards only lastSignInElapsed, which signIn writes and takeSignInTime reads and clears from
     * non-suspending code.
     */
    private val stateLock = Any()

    /**
     * Collapses SessionState into SignedIn with the user id, ActionObjectA for SignedOutState, or
     * ActionObjectB for every other state, UnknownAuthState included; Eagerly starts collecting at
     * construction, and ActionObjectB is the value seen before the first mapping.
     */
    val combinedState = sessionState.map { state ->
        when (state) {
            is SignedIn -> app.auth.SignedIn(state.session.user.id)
            SignedOutState -> ActionObjectA
            else -> ActionObjectB
        }
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        ActionObjectB,
    )

    /**
     * Only initializeSession and signIn set this, and nothing here sets it back to null, so its
     * second argument is true only for the first notice created in this manager's lifetime.
     */
    @Volatile
    var sessionNotice: SessionNotice? = null
        private set
    private var lastSignInElapsed: Long? = null

    /**
     * Not reentrant: code that runs while it is held (withValidSession blocks, claimTokenOwnership
     * and registerPushToken callbacks, withSessionLock bodies) must not call any method here that
     * locks it again, or it waits forever.
     */
    private val authMutex = Mutex()
    /**
     * Incremented by signIn and signOutWithReason, never by initializeSession or refresh, so every
     * key captured before a sign-in or sign-out stops matching afterwards.
     */
    internal val sessionEpoch = AtomicLong(0L)
    private val profileMutex = Mutex()
    /**
     * Guarded by profileMutex; keyed by session epoch first and credential epoch second, so
     * callers asking for the same pair share one CompletableDeferred.
     */
    private var pendingRefreshes: LinkedHashMap<Pair<Long, Long>, CompletableDeferred<String>> = LinkedHashMap()

    private companion object {
        // Limit for local stages: sign-in preparation, logout stages and callbacks run under the
        // mutex.
        const val AUTH_SLOW_ACTION_TIMEOUT_MS = 5_000L
        // Limit for network calls: device token exchange, session refresh and profile reload.
        const val NETWORK_SLOW_ACTION_TIMEOUT_MS = 35_000L

        fun skipInitialization(startState: SessionState, currentState: SessionState): AuthSessionInitializeResult {
            AppLogger.debug("Alnevio.Auth", "Auth session initialize result=skipped")
            return AuthSessionInitializeResult(startState, currentState, AuthSessionInitializeOutcome.SKIPPED)
        }
    }

    /** Returns an epoch-bound holder only when [token] is absent or still belongs to the signed-in account. */
    suspend fun findSessionForToken(token: String?): CacheGenerationKey? = authMutex.withLock {
        // Returns null unless signed in; a null, empty or whitespace-only token is treated as
        // absent and passes.
        val signedInState = sessionState.value as? SignedIn ?: return@withLock null
        val authenticatedToken = token?.trim()?.takeIf { it.isNotEmpty() }
        val userId = signedInState.session.user.id
        // Example: token " u1 " is trimmed to "u1"; with user id u1 and epoch 3 the result is key
        // (3, u1), while token "u2" returns null.
        authenticatedToken?.takeIf { it != userId }?.let { return@withLock null }
        CacheGenerationKey(sessionEpoch.get(), userId)
    }

    /** Returns an epoch-bound holder only when [token] is absent or still belongs to the signed-in account. */
    suspend fun findSessionRecord(token: String?): UserTimestamp? = authMutex.withLock {
        // Same check as findSessionForToken, but returns a UserTimestamp, which runIfSessionValid
        // accepts.
        val signedInState = sessionState.value as? SignedIn ?: return@withLock null
        val authenticatedToken = token?.trim()?.takeIf { it.isNotEmpty() }
        val userId = signedInState.session.user.id
        authenticatedToken?.takeIf { it != userId }?.let { return@withLock null }
        UserTimestamp(sessionEpoch.get(), userId)
    }

    /**
     * A success means the same signed-in account was still valid during the complete
     * block. Revocation or a different account causes the block never to run.
     */
    suspend fun <T> withValidSession(sessionToken: CacheGenerationKey, block: suspend () -> T): AppResult<T> = authMutex.withLock {
        // block runs while authMutex is held, so no sign-in, sign-out or refresh can change the
        // session until it returns.
        val signedInState = sessionState.value as? SignedIn ?: return@withLock RequestFailure
        // Example: a key captured at epoch 3 fails after a sign-out and new sign-in have moved the
        // epoch to 5, even when the user id is the same.
        if (sessionEpoch.get() != sessionToken.generation || signedInState.session.user.id != sessionToken.userId) {
            return@withLock RequestFailure
        }
        RequestSuccess(block())
    }

    suspend fun runIfSessionValid(sessionRecord: UserTimestamp, action: () -> Unit): Boolean = authMutex.withLock {
        val signedInState = sessionState.value as? SignedIn ?: return@withLock false
        // The record's timestamp field holds the epoch that findSessionRecord captured, so it is
        // compared with sessionEpoch here.
        if (sessionEpoch.get() != sessionRecord.timestamp || signedInState.session.user.id != sessionRecord.userId) {
            return@withLock false
        }
        action()
        true
    }

    /**
     * Hands out the last sign-in time once and then clears it; a non-null expected that differs
     * from the stored time returns null and leaves the stored time in place.
     */
    fun takeSignInTime(expected: Long? = null): Long? = synchronized(stateLock) {
        val signedInAt = lastSignInElapsed
        if (signedInAt == null || expected != null && signedInAt != expected) return null
        lastSignInElapsed = null
        signedInAt
    }

    suspend fun refreshCredential(expectedEpoch: Long): String {
        // The signed-in state is read before any lock; refreshes started for one account are
        // re-checked against the current user inside forceRefresh.
        val signedInState = sessionState.value as? SignedIn ?: throw CredentialEpochException()
        val key = Pair(sessionEpoch.get(), expectedEpoch)
        val created = CompletableDeferred<String>()
        var launched = false
        // Joins an active refresh for the same key; a completed entry is replaced by this call's
        // new deferred.
        val pending = profileMutex.withLock {
            val existing = pendingRefreshes[key]
            if (existing?.isActive == true) return@withLock existing
            pendingRefreshes[key] = created
            launched = true
            created
        }
        // The refresh runs on the manager's scope, so a caller that is cancelled while awaiting
        // does not cancel the refresh that other callers share.
        if (launched) scope.launch { forceRefresh(key, created, signedInState) }
        // Every caller sharing the key gets the same token or the same exception.
        return pending.await()
    }

    suspend fun forceRefresh(
        refreshKey: Pair<Long, Long>,
        refresh: CompletableDeferred<String>,
        expectedState: SignedIn,
    ) {
        val refreshTelemetry = SsoTelemetryElement(technicalTelemetry, "http_401")
        try {
            val token = authMutex.withLock {
                val currentState = sessionState.value
                // Rejects the refresh when the session epoch, signed-in state, user id or
                // credential epoch differs from what the key and expected state captured.
                if (sessionEpoch.get() != refreshKey.first ||
                    currentState !is SignedIn ||
                    currentState.session.user.id != expectedState.session.user.id ||
                    sideEffects.apiClient.currentEpoch() != refreshKey.second
                ) {
                    AppLogger.debug("Alnevio.Auth", "Force refresh result=rejected reason=stale_credential_epoch")
                    throw CredentialEpochException()
                }
                val refreshedSession = try {
                    withTimeout(NETWORK_SLOW_ACTION_TIMEOUT_MS) {
                        // The predicate passed to refreshSession reports whether the session epoch
                        // still equals the one in the key.
                        withContext(refreshTelemetry) { authRepository.refreshSession(expectedState.session) { sessionEpoch.get() == refreshKey.first } }
                    }
                } catch (error: CancellationException) {
                    throw error
                } catch (error: RefreshTokenExpiredException) {
                    signOutWithReason(SessionEndReason.REFRESH_TOKEN_EXPIRED)
                    throw error
                } catch (error: StaleGenerationException) {
                    AppLogger.info("Alnevio.Auth", "Force refresh result=stale_generation")
                    throw error
                }
                // A commit that returns false signs the user out and fails all waiting callers
                // with IllegalStateException.
                if (!sideEffects.setAccessTokenIfCurrent(refreshKey.second, refreshedSession.accessToken)) {
                    AppLogger.info("Alnevio.Auth", "Force refresh result=credential_commit_failed")
                    signOutWithReason(SessionEndReason.REFRESH_CREDENTIAL_COMMIT_FAILED)
                    throw IllegalStateException("Refreshed credential could not be committed")
                }
                // State is updated only after the new access token has been committed, so the two
                // agree once the mutex is released.
                sessionState.value = SignedIn(refreshedSession)
                refreshTelemetry.succeed()
                AppLogger.debug("Alnevio.Auth", "Force refresh result=success")
                refreshedSession.accessToken
            }
            refresh.complete(token)
        } catch (error: Throwable) {
            // Stale epochs are reported as the CANCELLED event rather than as failures; all other
            // errors, cancellation included, are recorded as failures before the deferred fails.
            if (error !is StaleGenerationException && error !is CredentialEpochException) {
                refreshTelemetry.failWithError(error)
            } else {
                refreshTelemetry.reportEvent("CANCELLED")
            }
            refresh.completeExceptionally(error)
        } finally {
            // Drop the in-flight entry only if it still belongs to this refresh.
            profileMutex.withLock {
                // After the deferred completes, a new caller can insert a fresh deferred under the
                // same key before this finally runs; the identity check keeps that newer entry.
                if (pendingRefreshes[refreshKey] === refresh) {
                    pendingRefreshes.remove(refreshKey)
                }
            }
        }
    }

    /**
     * Uses the credential epoch as it is now, so the refresh proceeds unless the credential epoch
     * or session changes before forceRefresh takes the mutex.
     */
    suspend fun refreshCredentialNow(): String = refreshCredential(sideEffects.apiClient.currentEpoch())

    /**
     * Null for every state but SignedIn; read without the mutex.
     */
    val currentSession: AuthSession? get() = (sessionState.value as? SignedIn)?.session

    /** [currentSession], in the call form most of its callers use. */
    fun currentSession(): AuthSession? = currentSession

    /** The signed-in session, under the name the benefits page's session check reads it. */
    fun getCurrentCredential(): AuthSession? = currentSession

    /**
     * Checks the state once without the lock and again inside it, so concurrent callers restore at
     * most once and later callers get SKIPPED.
     */
    suspend fun initializeSession(): AuthSessionInitializeResult {
        val startState = sessionState.value
        if (startState !is UnknownAuthState) return skipInitialization(startState, startState)
        authMutex.withLock {
            val preparedState = sessionState.value
            if (preparedState !is UnknownAuthState) return skipInitialization(startState, preparedState)
            try {
                val session = authRepository.restoreSession()
                // Restoring leaves the epoch unchanged; the notice key uses the epoch current at
                // restore time.
                val restoredState = if (session != null) SignedIn(session) else SignedOutState
                if (session != null) sessionNotice = SessionNotice(
                    CacheGenerationKey(sessionEpoch.get(), session.user.id),
                    sessionNotice == null,
                )
                sessionState.value = restoredState
                AppLogger.debug("Alnevio.Auth", if (session != null) "Auth session initialize result=signed_in" else "Auth session initialize result=signed_out")
                return AuthSessionInitializeResult(
                    startState,
                    restoredState,
                    if (session != null) AuthSessionInitializeOutcome.SIGNED_IN else AuthSessionInitializeOutcome.SIGNED_OUT,
                )
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                AppLogger.info("Alnevio.Auth", "Auth session initialize result=error error_type=${error::class.java.simpleName}")
                sessionState.value = SignedOutState
                return AuthSessionInitializeResult(startState, SignedOutState, AuthSessionInitializeOutcome.ERROR_SIGNED_OUT)
            }
        }
    }

    suspend fun refreshAuth() {
        authMutex.withLock {
            val signedInState = sessionState.value as? SignedIn
            if (signedInState == null) {
                AppLogger.debug("Alnevio.Auth", "Auth refresh result=skipped reason=not_signed_in")
                return
            }
            // Both epochs are captured before the network call; the commit below succeeds only
            // against the captured credential epoch.
            val startingCredentialEpoch = sideEffects.apiClient.currentEpoch()
            val startingEpoch = sessionEpoch.get()
            val refreshTelemetry = SsoTelemetryElement(technicalTelemetry, "expired")
            try {
                val refreshedSession = withTimeout(NETWORK_SLOW_ACTION_TIMEOUT_MS) {
                    withContext(refreshTelemetry) { authRepository.refreshSession(signedInState.session) { sessionEpoch.get() == startingEpoch } }
                }
                when {
                    // Three outcomes: no session returned means sign-out, a committed token means
                    // the new session is stored, and a failed commit means sign-out.
                    refreshedSession == null -> {
                        refreshTelemetry.reportEvent("NO_SESSION")
                        signOutWithReason(SessionEndReason.REFRESH_RETURNED_NO_SESSION)
                    }
                    sideEffects.setAccessTokenIfCurrent(startingCredentialEpoch, refreshedSession.accessToken) -> {
                        sessionState.value = SignedIn(refreshedSession)
                        refreshTelemetry.succeed()
                        AppLogger.debug("Alnevio.Auth", "Auth refresh result=success")
                    }
                    else -> {
                        refreshTelemetry.reportEvent("CREDENTIAL_COMMIT_FAILED")
                        AppLogger.info("Alnevio.Auth", "Auth refresh result=credential_commit_failed")
                        signOutWithReason(SessionEndReason.REFRESH_CREDENTIAL_COMMIT_FAILED)
                    }
                }
            } catch (_: RefreshTokenExpiredException) {
                refreshTelemetry.reportEvent("REFRESH_TOKEN_EXPIRED")
                AppLogger.info("Alnevio.Auth", "Auth refresh result=refresh_token_expired")
                signOutWithReason(SessionEndReason.REFRESH_TOKEN_EXPIRED)
            } catch (_: StaleGenerationException) {
                refreshTelemetry.reportEvent("CANCELLED")
                AppLogger.info("Alnevio.Auth", "Auth refresh result=stale_generation")
            } catch (error: CancellationException) {
                refreshTelemetry.failWithError(error)
                throw error
            } catch (error: Exception) {
                refreshTelemetry.failWithError(error)
                AppLogger.info("Alnevio.Auth", "Auth refresh result=failure error_type=${error::class.java.simpleName}")
                // Ordinary failures sign out only if the session has already expired by the system
                // clock. Example: expiresAt 10:00 and a failure at 10:05 signs out; the same
                // failure at 09:55 keeps the session.
                if (!signedInState.session.expiresAt.isAfter(Instant.now())) {
                    signOutWithReason(SessionEndReason.EXPIRED_SESSION_REFRESH_FAILED)
                }
            }
        }
    }

    suspend fun refreshProfile(forceRefresh: Boolean) {
        authMutex.withLock {
            val signedInState = sessionState.value as? SignedIn
            if (signedInState == null) {
                AppLogger.debug("Alnevio.Auth", "Auth profile refresh result=skipped reason=not_signed_in")
                return
            }
            val currentSession = signedInState.session
            // Any non-cancellation error becomes null, so a failed reload leaves the current
            // session unchanged.
            val refreshedSession = try {
                withTimeout(NETWORK_SLOW_ACTION_TIMEOUT_MS) {
                    authRepository.refreshUserProfile(forceRefresh)
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                AppLogger.info("Alnevio.Auth", "Auth profile refresh result=failure error_type=${error::class.java.simpleName}")
                null
            }
            // Only a non-null session that is unequal to the current one replaces the state.
            if (refreshedSession != null && refreshedSession != currentSession) {
                sessionState.value = SignedIn(refreshedSession)
                AppLogger.debug("Alnevio.Auth", "Auth profile refresh result=updated")
            }
        }
    }

    suspend fun withSessionLock(body: ReadyAction) {
        authMutex.withLock {
            // The web session is cleared before body runs, and both happen under authMutex.
            sideEffects.clearWebSession()
            body.invoke()
        }
    }

    /**
     * Runs [block] under the authentication mutex, only while [expectedToken]
     * is the signed-in account.
     */
    suspend fun claimTokenOwnership(
        expectedToken: String?,
        block: suspend (String) -> Unit,
    ): Boolean = authMutex.withLock {
        val signedInState = sessionState.value as? SignedIn ?: return@withLock false
        val userId = signedInState.session.user.id
        // Unlike the find methods, a null or blank token is refused here, and the token must equal
        // the user id exactly, with no trimming.
        if (expectedToken.isNullOrBlank() || userId != expectedToken) return@withLock false
        // A slow block ends with TimeoutCancellationException, which propagates to the caller
        // without returning true.
        withTimeout(AUTH_SLOW_ACTION_TIMEOUT_MS) { block(userId) }
        true
    }

    suspend fun registerPushToken(block: suspend (SignedIn) -> Unit): Boolean = authMutex.withLock {
        val signedInState = sessionState.value as? SignedIn
        if (signedInState == null) {
            AppLogger.debug("Alnevio.Auth", "Push token registration result=skipped reason=not_signed_in")
            return@withLock false
        }
        try {
            // Only the timeout is logged here; it and any other exception from block propagate,
            // and withLock still releases the mutex.
            withTimeout(AUTH_SLOW_ACTION_TIMEOUT_MS) { block(signedInState) }
        } catch (error: TimeoutCancellationException) {
            AppLogger.info("Alnevio.Auth", "Push token registration result=failure reason=timeout")
            throw error
        }
        true
    }

    suspend fun signIn(request: DeviceTokenCredentials) {
        authMutex.withLock {
            AppLogger.debug("Alnevio.Auth", "Auth transition stage=sign_in result=started")
            // Cancel any previous poll before signing in
            sideEffects.creditGrantBannerNotifier.cancel()
            // If preparation or the token exchange fails, the exception propagates before the
            // epoch, notice or state change, so the previous state stays in place.
            withTimeout(AUTH_SLOW_ACTION_TIMEOUT_MS) { sideEffects.trafficStatsTagger.beforeSignIn() }
            val session = withTimeout(NETWORK_SLOW_ACTION_TIMEOUT_MS) { authRepository.exchangeDeviceToken(request) }
            // The epoch is incremented before the notice and state are built, so both carry the
            // new epoch.
            sessionEpoch.incrementAndGet()
            sessionNotice = SessionNotice(
                CacheGenerationKey(sessionEpoch.get(), session.user.id),
                sessionNotice == null,
            )
            sessionState.value = SignedIn(session)
            // The elapsed time is stored for takeSignInTime and emitted to signInEventsFlow as the
            // same value.
            val signInTime = timeSource.elapsed()
            synchronized(stateLock) { lastSignInElapsed = signInTime }
            signInEvents.tryEmit(signInTime)

            // Polling starts only for new users, after the state is SignedIn.
            if (request.isNewUser) {
                sideEffects.creditGrantBannerNotifier.startPolling()
            }

            AppLogger.debug("Alnevio.Auth", "Auth transition stage=sign_in result=success")
        }
    }

    suspend fun signOut() {
        AppLogger.debug("Alnevio.Auth", "Auth transition stage=sign_out result=requested")
        // Same process-wide account authority as sign-in and refresh. The inner
        // operation does not acquire this mutex a second time.
        authMutex.withLock {
            // Re-checks state after waiting, so a concurrent terminal reason wins.
            if (sessionState.value is SignedOutState) {
                AppLogger.debug("Alnevio.Auth", "Auth transition stage=sign_out result=skipped")
                return
            }
            signOutWithReason(SessionEndReason.USER_REQUESTED)
        }
    }

    fun getSessionSnapshot(): CacheGenerationKey? {
        // Reads the epoch before and after reading the state; if a sign-in or sign-out ran in
        // between, the result is null. Example: epoch 4 is read, a sign-in moves it to 5, and null
        // is returned instead of a key pairing 4 with the new user.
        val startedEpoch = sessionEpoch.get()
        val signedInState = sessionState.value as? SignedIn ?: return null
        return signedInState.session.user.id.takeIf { sessionEpoch.get() == startedEpoch }?.let {
            CacheGenerationKey(startedEpoch, it)
        }
    }

    /** Runs one sign-out stage with a timeout; a failing stage is logged and does not stop the caller. */
    suspend fun runAuthStage(stage: String, action: suspend () -> Unit) {
        // TimeoutCancellationException is an Exception, so a timed-out stage is logged as a
        // failure with its type name like any other error.
        try {
            withTimeout(AUTH_SLOW_ACTION_TIMEOUT_MS) { action() }
            AppLogger.debug("Alnevio.Auth", "Auth transition stage=$stage result=success")
        } catch (error: Exception) {
            AppLogger.info("Alnevio.Auth", "Auth transition stage=$stage result=failure error_type=${error::class.java.simpleName}")
        }
    }

    suspend fun signOutWithReason(reason: SessionEndReason) {
        // Each shown caller holds authMutex, so this check and the updates below do not interleave
        // with other sign-outs.
        if (sessionState.value is SignedOutState) return
        val outgoingSession = (sessionState.value as? SignedIn)?.session
        // The epoch is incremented before the state turns SignedOutState, so keys captured earlier
        // already fail while the logout runner runs.
        sessionEpoch.incrementAndGet()
        sessionState.value = SignedOutState
        AppLogger.debug("Alnevio.Auth", "Auth transition stage=sign_out result=started reason=${reason.value}")
        // NonCancellable lets the logout stages finish even when the calling coroutine, such as a
        // refresh, is being cancelled.
        withContext(NonCancellable) {
            AuthLogoutRunner(this@AuthSessionManager, reason, outgoingSession?.user?.id).run()
        }
        AppLogger.debug("Alnevio.Auth", "Auth transition stage=sign_out result=complete reason=${reason.value}")
    }

    /**
     * Non-suspending variant for use from synchronous callbacks.
     * Returns null if the mutex is held, the token is stale, or not signed-in.
     */
    fun getSessionIfMatches(token: String?): CacheGenerationKey? {
        // Fails fast instead of waiting: any holder of authMutex, including a running sign-in or
        // refresh, makes this return null.
        if (!authMutex.tryLock()) return null
        try {
            val signedInState = sessionState.value as? SignedIn ?: return null
            val userId = signedInState.session.user.id
            // The token rules match findSessionForToken: absent or blank passes, and a trimmed
            // token must equal the user id.
            val authenticatedToken = token?.trim()?.takeIf { it.isNotEmpty() }
            if (authenticatedToken != null && authenticatedToken != userId) return null
            return CacheGenerationKey(sessionEpoch.get(), userId)
        } finally {
            authMutex.unlock()
        }
    }

    /** The whole session state as it changes, under the name the share handler's drain (StoreDrainCoroutine) reads. */
    val stateHolder: StateFlow<SessionState> get() = stateView

    // SetNetworkFlagCoroutine's members. The manager stands as its
    // own repository (the coroutine casts it back); the flag says whether the signed-in session may
    // use the network, and the call hands back that session (a guess from the names).
    val repository: Any get() = this

    @Volatile
    var networkAccessEnabled: Boolean = true
        private set

    /**
     * The flag is set before the session check, so it changes even when checkNotNull throws
     * IllegalStateException for a signed-out state.
     */
    suspend fun setNetworkAccessEnabled(enabled: Boolean): AuthSession = authMutex.withLock {
        networkAccessEnabled = enabled
        checkNotNull(currentSession) { "no signed-in session" }
    }

    /**
     * The three-argument form SessionConnectJob calls. It waits for [deferred]
     * (the work the connection waits on) and hands on to [initializeSession]; [pair] and [request] are carried
     * along unread (a guess: no caller shows them read).
     */
    suspend fun initializeSession(
        pair: Pair<*, *>,
        deferred: kotlinx.coroutines.Deferred<*>,
        request: ConnectRequest,
    ): AuthSessionInitializeResult {
        // If deferred fails or is cancelled, await throws and initialization does not run.
        deferred.await()
        return initializeSession()
    }
}
