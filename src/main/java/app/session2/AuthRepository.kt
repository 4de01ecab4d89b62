/*
 * Manages the signed-in account session: it exchanges a device token for a user profile, persists
 * the resulting session, restores it on start, refreshes its tokens, updates the stored profile
 * and logs out. Every session read, write and removal goes through the single encrypted-store key
 * "auth.session", with saveSession writing the JSON and readStoredSession decoding it. Before each
 * network call, setAuthToken points EndpointConfig at the session's deployment and puts its access
 * token into the ApiClient credential store. Requests go through apiClient.requestWithRetry, and
 * bodies are decoded with the client's Moshi on apiClient.config. Both logout paths end in the
 * same local cleanup, whether or not the remote call succeeded.
 */
package app.session2

import app.account.AccountGateway
import app.auth3.EndpointConfig
import app.auth3.SsoWebViewIntents
import app.benefits.CreditChannelCache
import app.core2.SessionStore
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.feedback.ApiClient
import app.feedback.ApiService
import app.feedback.CookieJarStore
import app.feedback.UnexpectedStatusException
import app.model.AuthSession
import app.model.AuthenticatedUser
import app.model.DeploymentProfile
import app.model.DeviceTokenCredentials
import app.model.ServiceAccessContext
import com.alnevio.mobile.data.repositories.RefreshRequest
import com.alnevio.mobile.data.repositories.StoredServiceAccess
import com.alnevio.mobile.data.repositories.StoredSession
import com.alnevio.mobile.data.repositories.TokenRefreshResponse
import com.alnevio.mobile.data.repositories.UserInfoResponse
import com.squareup.moshi.Moshi
import java.time.Duration
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.coroutines.executeAsync

/**
 * Implements AccountGateway on top of an ApiClient. The same encrypted store backs both the
 * session store and the credit channel cache, and passportCookieJar is cleared on every local
 * logout.
 */
class AuthRepository(
    internal val apiClient: ApiClient,
    encryptedStore: EncryptedPrefsStore,
    private val moshi: Moshi,
    private val passportCookieJar: CookieJarStore,
) : AccountGateway {
    /**
     * Of this store, only the "auth.session" entry is read or written here, and it holds one
     * StoredSession JSON document.
     */
    private val sessionStore = SessionStore(encryptedStore)
    /**
     * The old website URL's entry is removed from this cache after a device token exchange, and
     * the whole cache is cleared on logout.
     */
    internal val channelStore = CreditChannelCache(encryptedStore)

    /**
     * Sets the process-wide endpoint override first, so URLs built afterwards use this deployment.
     * The access token is then written through updateIfGeneration, keyed by the epoch the client
     * reports at that moment. Only the access token is replaced and other credential fields are
     * kept.
     */
    fun setAuthToken(
        token: String,
        serviceAccess: ServiceAccessContext,
    ) {
        EndpointConfig.overrideConfig = serviceAccess
        apiClient.credentialStore.updateIfGeneration(apiClient.currentEpoch()) { it.copy(accessToken = token) }
    }

    /**
     * Sets the token and deployment before building the URL, so the lookup runs against the
     * deployment being signed into. The lambda receives the access token from requestWithRetry, so
     * each attempt builds its own request with that token.
     */
    override suspend fun fetchUserInfo(
        token: String,
        serviceAccess: ServiceAccessContext,
    ): AuthenticatedUser {
        setAuthToken(token, serviceAccess)
        // The URL is built once outside the lambda, so every attempt made by requestWithRetry
        // reuses it.
        val url = apiClient.buildRequestUrl("/api/v1/userinfo", emptyMap())
        val response =
            apiClient.requestWithRetry("/api/v1/userinfo", allowRefresh = false) { accessToken ->
                val call =
                    Request.Builder()
                        .url(url)
                        .get()
                        .header("Accept", "application/json")
                        .header("Authorization", "Bearer $accessToken")
                        .build()
                ApiService.execute(apiClient.transport.httpClient.newCall(call))
            }
        val body = response.body
        val userInfo =
            withContext(apiClient.config) {
                // A null decode result, such as a JSON null body, becomes IllegalStateException
                // and never a half-filled user.
                apiClient.moshi.adapter(UserInfoResponse::class.java).fromJson(body)
                    ?: throw IllegalStateException("Missing response body")
            }
        AppLogger.info("Alnevio.Auth", "Fetched current user profile result=success")
        // Null is passed as the previous user, so nothing from an earlier profile is carried over.
        return userInfo.toAuthenticatedUser(null)
    }

    /**
     * Returns the stored session even when its access token has expired, provided it can still be
     * refreshed. For example, with expiresAt at 10:00, now at 10:05 and no refresh expiry, the
     * session is returned for the caller to refresh. If the refresh token expired at 10:01
     * instead, the entry is deleted and null is returned.
     */
    fun restoreSession(): AuthSession? {
        val session = readStoredSession()
        if (session == null) {
            AppLogger.info("Alnevio.Auth", "No persisted auth session found in EncryptedStore")
            return null
        }
        AppLogger.info("Alnevio.Auth", "Restored persisted auth session result=success")

        val now = Instant.now()
        // isAfter is strict, so an access token expiring exactly now counts as expired.
        if (!session.expiresAt.isAfter(now)) {
            val refreshTokenValid =
                session.refreshToken.isNotEmpty() &&
                    (session.refreshTokenExpiresAt?.isAfter(now) ?: true)
            if (!refreshTokenValid) {
                AppLogger.warn("Alnevio.Auth", "Stored session is expired and cannot refresh; clearing stored entry")
                sessionStore.store.remove("auth.session")
                return null
            }
        }

        // Restoring also re-arms the API client, so later requests carry this session's token and
        // deployment.
        setAuthToken(session.accessToken, session.serviceAccess)
        return session
    }

    /**
     * Any exception while decoding or converting, including an unparseable timestamp, is logged by
     * type only and turned into null. The undecodable entry is left in the store.
     */
    fun readStoredSession(): AuthSession? =
        try {
            sessionStore.store.get("auth.session")?.let {
                moshi.adapter(StoredSession::class.java).fromJson(it)?.toAuthSession()
            }
        } catch (exception: Exception) {
            AppLogger.warn(
                "Alnevio.Auth",
                "Failed to decode stored session error_type=${exception::class.java.simpleName}",
            )
            null
        }

    /**
     * Checks the refresh token locally, posts it to the refresh endpoint, and builds a new session
     * that keeps the old user and deployment. isCurrent is consulted after the network call and
     * before saving, so a caller whose generation moved on gets StaleGenerationException and
     * nothing is written. Only UnexpectedStatusException is translated here, and any other failure
     * propagates unchanged.
     */
    suspend fun refreshSession(session: AuthSession, isCurrent: (() -> Boolean)?): AuthSession {
        try {
            val now = Instant.now()
            val refreshTokenValid =
                session.refreshToken.isNotEmpty() &&
                    (session.refreshTokenExpiresAt?.isAfter(now) ?: true)
            if (!refreshTokenValid) {
                AppLogger.warn("Alnevio.Auth", "Cannot refresh session because refresh token is expired")
                // This throw is not an UnexpectedStatusException, so it skips the catch below and
                // leaves the stored entry in place.
                throw RefreshTokenExpiredException.INSTANCE
            }

            AppLogger.info("Alnevio.Auth", "Refreshing auth session result=started")
            // The refresh POST is authorised with the current, possibly expired, access token, so
            // it is installed first.
            setAuthToken(session.accessToken, session.serviceAccess)
            val requestBody =
                moshi.adapter(RefreshRequest::class.java).toJson(
                    RefreshRequest(refreshToken = session.refreshToken),
                )
            // One id is used both for the emitted start event and the X-Request-ID header, so the
            // two can be matched.
            val requestId = UUID.randomUUID().toString()
            // The start event is sent only when the calling coroutine carries an SsoWebViewIntents
            // element, and otherwise nothing is emitted.
            coroutineContext[SsoWebViewIntents]?.emitStart("auth_refresh", requestId)
            val headers =
                mapOf(
                    "Content-Type" to "application/json",
                    "Accept" to "application/json",
                    "X-Request-ID" to requestId,
                )
            val url = apiClient.buildRequestUrl("/api/v1/deviceToken/refresh", emptyMap())

            val response =
                apiClient.requestWithRetry(
                    "/api/v1/deviceToken/refresh",
                    allowRefresh = false,
                ) { accessToken ->
                    val request =
                        Request.Builder()
                            .url(url)
                            .post(requestBody.toRequestBody("application/json".toMediaType()))
                            .headers(headers.toHeaders())
                            .header("Authorization", "Bearer $accessToken")
                            .build()
                    ApiService.execute(apiClient.transport.httpClient.newCall(request))
                }

            val body = response.body
            val refresh =
                withContext(apiClient.config) {
                    apiClient.moshi.adapter(TokenRefreshResponse::class.java).fromJson(body)
                        ?: throw IllegalStateException("Invalid response body")
                }

            // A response without refreshTokenExpiresAt gives null here, which later checks treat
            // as an unexpired refresh token.
            val refreshed =
                AuthSession(
                user = session.user,
                accessToken = refresh.deviceToken,
                refreshToken = refresh.refreshToken,
                expiresAt = refresh.expiresAt.toInstant(),
                refreshTokenExpiresAt = refresh.refreshTokenExpiresAt?.toInstant(),
                serviceAccess = session.serviceAccess,
            )

            // Checked as late as possible, after parsing, so a stale result never overwrites a
            // newer session in the store.
            if (isCurrent != null && !isCurrent()) {
                AppLogger.warn("Alnevio.Auth", "Refresh commit rejected reason=stale_generation")
                throw StaleGenerationException.INSTANCE
            }
            saveSession(refreshed)
            AppLogger.info("Alnevio.Auth", "Refresh succeeded. new_expiry=${refreshed.expiresAt}")
            return refreshed
        } catch (exception: UnexpectedStatusException) {
            when (exception.code) {
                // Both statuses are taken to mean the refresh token is unusable, so the stored
                // session is deleted and callers see the same exception as for a locally expired
                // token.
                400, 401 -> {
                    AppLogger.warn(
                        "Alnevio.Auth",
                        "Refresh returned status ${exception.code}; clearing stored session",
                    )
                    sessionStore.store.remove("auth.session")
                    throw RefreshTokenExpiredException.INSTANCE
                }
                else -> {
                    AppLogger.warn(
                        "Alnevio.Auth",
                        "Refresh failed error_type=${UnexpectedStatusException::class.java.simpleName}",
                    )
                    throw exception
                }
            }
        }
    }

    /**
     * Re-fetches userinfo for the stored session and merges it into the saved user. It returns
     * null when there is no session, the id differs, the session changed meanwhile, or any
     * non-cancellation error occurs. It returns the unchanged session when nothing differs and
     * otherwise saves and returns the updated copy.
     */
    override suspend fun refreshUserProfile(resolveAvatar: Boolean): AuthSession? {
        val current =
            readStoredSession() ?: run {
                AppLogger.info("Alnevio.Auth", "Skip refreshUserProfile because no stored session is available")
                return null
            }
        return try {
            setAuthToken(current.accessToken, current.serviceAccess)
            val url = apiClient.buildRequestUrl("/api/v1/userinfo", emptyMap())
            val response =
                apiClient.requestWithRetry("/api/v1/userinfo", allowRefresh = false) { accessToken ->
                    ApiService.execute(apiClient.transport.httpClient.newCall(
                        Request.Builder()
                            .url(url)
                            .get()
                            .header("Accept", "application/json")
                            .header("Authorization", "Bearer $accessToken")
                            .build(),
                    ))
                }
            val body = response.body
            val fetched =
                withContext(apiClient.config) {
                    apiClient.moshi.adapter(UserInfoResponse::class.java).fromJson(body)
                        ?: throw IllegalStateException("Invalid response body")
                }
            // A profile for a different user id is never merged, for example when the token now
            // belongs to another account.
            if (fetched.id != current.user.id) {
                AppLogger.warn("Alnevio.Auth", "refreshUserProfile discarded reason=user_mismatch")
                return null
            }
            val collaborationAvatar =
                when {
                    // Without avatar resolution the cached avatar wins, and the userinfo avatar is
                    // used only when nothing is cached.
                    !resolveAvatar -> current.user.avatarURL ?: fetched.resolvedAvatarUrl
                    else -> resolveAvatarUrl(
                        userId = fetched.id,
                        indexedAvatarUrl = fetched.resolvedAvatarUrl,
                        cachedAvatarUrl = current.user.avatarURL,
                    )
                }
            // The current user is passed in so the conversion can draw on the existing profile,
            // and the chosen avatar is applied last.
            val refreshed = fetched.toAuthenticatedUser(current.user).withAvatarUrl(collaborationAvatar)
            AppLogger.logAuth(
                "refreshUserProfile fetched result=success effective_avatar=$resolveAvatar " +
                    "avatar_present=${fetched.resolvedAvatarUrl != null}",
            )
            // Re-reads the store after the network work and compares by equality. If a refresh or
            // logout changed the entry meanwhile, this result is dropped instead of overwriting
            // it.
            if (readStoredSession() != current) {
                AppLogger.logAuth("refreshUserProfile discarded reason=stale_session")
                return null
            }
            // Comparing the merged user avoids a store write when nothing changed.
            if (refreshed == current.user) {
                AppLogger.logAuth("refreshUserProfile produced no profile changes")
                return current
            }
            current.copy(user = refreshed).also {
                saveSession(it)
                AppLogger.logAuth("refreshUserProfile applied refreshed profile to stored session")
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            AppLogger.warn(
                "Alnevio.Auth",
                "refreshUserProfile failed error_type=${exception::class.java.simpleName}",
            )
            null
        }
    }

    /**
     * Chooses an avatar from a three-way lookup outcome. A found URL wins. A lookup that reports
     * no collaboration avatar uses the userinfo URL even when a cached one exists. Any failed
     * lookup prefers the cached URL, then the userinfo URL.
     */
    suspend fun resolveAvatarUrl(
        userId: String,
        indexedAvatarUrl: String?,
        cachedAvatarUrl: String?,
    ): String? {
        val collaborationOutcome =
            try {
                // A lookup lasting over 15 seconds yields null from withTimeoutOrNull and is
                // recorded as the reason "timeout".
                withTimeoutOrNull(15_000) { loadCollaborationAvatarUrl(userId) }
                    ?: AvatarLookup.InvalidResult("timeout")
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: UnexpectedStatusException) {
                // HTTP failures keep their status in the reason, so a 404 is logged as "http_404".
                AvatarLookup.InvalidResult("http_${exception.code}")
            } catch (exception: Exception) {
                AvatarLookup.InvalidResult(exception::class.java.simpleName)
            }
        return when (collaborationOutcome) {
            is AvatarLookup.EffectiveUrl -> {
                AppLogger.info("Alnevio.Auth", "refreshUserProfile avatar_source=collaboration")
                collaborationOutcome.url
            }

            AvatarLookup.NullCollaboration -> {
                AppLogger.info("Alnevio.Auth", "refreshUserProfile avatar_source=userinfo reason=collaboration_null")
                indexedAvatarUrl
            }

            is AvatarLookup.InvalidResult -> {
                AppLogger.info(
                    "Alnevio.Auth",
                    "refreshUserProfile avatar_source=${if (cachedAvatarUrl != null) "cached" else "userinfo"} " +
                        "reason=${collaborationOutcome.reason}",
                )
                cachedAvatarUrl ?: indexedAvatarUrl
            }
        }
    }

    /**
     * No collaboration service address is configured in this app, so the lookup reports itself
     * unavailable and resolveAvatarUrl falls back to the cached or userinfo avatar.
     */
    private suspend fun loadCollaborationAvatarUrl(userId: String): AvatarLookup = AvatarLookup.InvalidResult("unavailable")

    /**
     * Signs in with device-token credentials: it fetches the profile under the new token and
     * deployment, saves the session, and drops the cached channel for the previous website. If the
     * profile fetch fails, only the endpoint override is put back before the exception is
     * rethrown.
     */
    suspend fun exchangeDeviceToken(tokenInfo: DeviceTokenCredentials): AuthSession {
        // Read before any override change, so it names the website that was in force before this
        // sign-in.
        val storageEnvironment = EndpointConfig.websiteUrl
        AppLogger.info("Alnevio.Auth", "Exchanging device token for current user profile")
        val previousOverride = EndpointConfig.overrideConfig
        // A result that names no deployment (DEFAULT) was issued by the one in force, whose address its request took.
        val serviceAccess = tokenInfo.serviceAccess.takeUnless { it == ServiceAccessContext.DEFAULT } ?: previousOverride
        val user =
            try {
                setAuthToken(tokenInfo.accessToken, serviceAccess)
                fetchUserInfo(tokenInfo.accessToken, serviceAccess)
            } catch (exception: Exception) {
                EndpointConfig.overrideConfig = previousOverride
                throw exception
            }
        val session =
            AuthSession(
            user = user,
            accessToken = tokenInfo.accessToken,
            refreshToken = tokenInfo.refreshToken,
            expiresAt = tokenInfo.expiresAt,
            refreshTokenExpiresAt = tokenInfo.refreshTokenExpiresAt,
            serviceAccess = serviceAccess,
            )
        saveSession(session)
        // The channel entry removed is keyed by the website captured above, not by the new
        // deployment.
        channelStore?.remove(storageEnvironment)
        AppLogger.info(
            "Alnevio.Auth",
            "Stored signed-in session service_kind=${session.serviceAccess.kind.name.lowercase()}",
        )
        return session
    }

    /**
     * Logs out remotely when a session is stored, then clears local state. With no stored session
     * the remote call is skipped and only local cleanup runs. The remote POST is limited to five
     * seconds, and timeouts and other failures are logged and swallowed. Cancellation is rethrown,
     * but the finally block still performs cleanup.
     */
    override suspend fun logout() {
        val session = readStoredSession()
        if (session == null) {
            withContext(NonCancellable) {
                // Cancels in-flight OkHttp calls before credentials are cleared, so no pending
                // request completes afterwards under the old session.
                apiClient.transport.httpClient.dispatcher.cancelAll()
                // LogoutJob runs in the non-cancellable scope and reads the passport jar through
                // cookieJar before clearLocalSession empties it.
                LogoutJob(this@AuthRepository).run(this)
                clearLocalSession(switchAccount = true)
            }
            return
        }

        try {
            AppLogger.info("Alnevio.Auth", "Auth repository logout stage=remote result=started")
            withTimeout(LOGOUT_NETWORK_TIMEOUT_MS) {
                val url = apiClient.buildRequestUrl("/api/v1/logout", emptyMap())
                withContext(Dispatchers.IO) {
                    apiClient.requestWithRetry(
                        path = "/api/v1/logout",
                        allowRefresh = false,
                    ) { accessToken ->
                        ApiService.execute(apiClient.transport.httpClient.newCall(
                            Request.Builder()
                                .url(url)
                                .post(ByteArray(0).toRequestBody(null))
                                .header("Accept", "text/plain, application/json")
                                .header("Authorization", "Bearer $accessToken")
                                .build(),
                        ))
                    }
                }
            }
            AppLogger.info("Alnevio.Auth", "Auth repository logout stage=remote result=success")
        } catch (_: TimeoutCancellationException) {
            AppLogger.warn("Alnevio.Auth", "Auth repository logout stage=remote result=timeout")
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            AppLogger.warn(
                "Alnevio.Auth",
                "Auth repository logout stage=remote result=failure error_type=${exception::class.java.simpleName}",
            )
        } finally {
            // NonCancellable lets the cleanup finish even when logout was entered from an already
            // cancelled coroutine.
            withContext(NonCancellable) {
                apiClient.transport.httpClient.dispatcher.cancelAll()
                LogoutJob(this@AuthRepository).run(this)
                clearLocalSession(switchAccount = true)
            }
        }
    }

    // LogoutJob: the passport cookie jar under the name the local logout stage reads.
    internal val cookieJar: CookieJarStore get() = passportCookieJar

    /**
     * Flattens the session into StoredSession. Instants are written with Instant.toString as UTC
     * ISO-8601 text, which the companion's formatter can read back.
     */
    fun saveSession(session: AuthSession) {
        val stored =
            StoredSession(
                userId = session.user.id,
                userName = session.user.name,
                userUsername = session.user.username,
                userAvatarUrl = session.user.avatarURL,
                userEmail = session.user.email,
                userOrganizationId = session.user.organizationId,
                userOrganizationName = session.user.organizationName,
                userStaffId = session.user.staffId,
                accessToken = session.accessToken,
                refreshToken = session.refreshToken,
                expiresAt = session.expiresAt.toString(),
                refreshTokenExpiresAt = session.refreshTokenExpiresAt?.toString(),
                serviceAccess =
                    session.serviceAccess.let {
                        val overrides = it.endpointOverrides
                        // Deployment details are persisted only for VPC with endpoint overrides,
                        // and any other kind, or VPC without overrides, stores null.
                        if (it.kind == DeploymentProfile.VPC && overrides != null) {
                            StoredServiceAccess(
                                kind = it.kind.name,
                                baseURL = it.baseURL,
                                webBaseURL = overrides.webBaseURL,
                                apiBaseURL = overrides.apiBaseURL,
                                brokerBaseURL = overrides.brokerBaseURL,
                                inferenceBaseURL = overrides.inferenceBaseURL,
                                feedbackBaseURL = overrides.feedbackBaseURL,
                                dynamicContentBaseURL = overrides.dynamicContentBaseURL,
                                telemetryBaseURL = overrides.telemetryBaseURL,
                                remoteAPIVersion = it.remoteAPIVersion,
                            )
                        } else {
                            null
                        }
                    },
            )
        sessionStore.store.put("auth.session", moshi.adapter(StoredSession::class.java).toJson(stored))
    }

    /**
     * Removes the stored entry, blanks the access token through the same generation-checked update
     * as setAuthToken, clears cookies and every cached channel, then logs. The account switch
     * comes last and only when asked for, and both callers here ask for it.
     */
    private fun clearLocalSession(switchAccount: Boolean) {
        sessionStore.store.remove("auth.session")
        apiClient.credentialStore.updateIfGeneration(apiClient.currentEpoch()) { it.copy(accessToken = "") }
        passportCookieJar.clear()
        channelStore?.clearAll()
        AppLogger.info("Alnevio.Auth", AppConstants.LOCAL_LOGOUT_COMPLETED)
        if (switchAccount) UserSession.switchAccount(null)
    }

    /**
     * Any parse failure is rethrown as InvalidTimestamp carrying the raw text, which
     * readStoredSession turns into a null session.
     */
    private fun String.toInstant(): Instant =
        try {
            timestampFormatter.parse(this, Instant::from)
        } catch (exception: Exception) {
            throw InvalidTimestamp(this)
        }

    companion object {
        /**
         * Requires whole seconds and an explicit offset, with an optional fraction of up to nine
         * digits after a decimal point. For example, "T12:30:45.5+02:00" parses as 45.5 seconds
         * and becomes the instant two hours earlier in UTC, and "Z" is accepted as a zero offset.
         */
        private val timestampFormatter: DateTimeFormatter =
            DateTimeFormatterBuilder()
                .appendPattern("yyyy-MM-dd'T'HH:mm:ss")
                .optionalStart()
                .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
                .optionalEnd()
                .appendPattern("XXX")
                .toFormatter()

        /**
         * Bounds only the remote logout request, and the local cleanup that follows is not subject
         * to it.
         */
        private const val LOGOUT_NETWORK_TIMEOUT_MS: Long = 5_000

        private val sessionTtl: Duration = Duration.ofHours(1)

    }
}
