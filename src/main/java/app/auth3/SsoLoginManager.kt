/*
 * Drives single sign-on for several identity providers and turns each result into
 * DeviceTokenCredentials through SsoApiClient. The Aliyun RAM and enterprise flows open an in-app
 * WebView and GitHub opens a Custom Tab, and these share one handoff. A flow clears deepLinkFlow,
 * records a LoginHandoffContext and opens the page. It then suspends in awaitCallback until
 * handleDeepLinkCallback publishes the returning URI or a dismissal publishes CallbackCancelled.
 * The callback is checked by validateCallback, and its code goes with a freshly generated PKCE
 * verifier into the exchange. Google sign-in instead goes through the Credential Manager helper
 * and exchanges an ID token, while Custom Tab flows carry a growing generation number so a late
 * cleanup cannot clear a newer flow.
 */
package app.auth3

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialInterruptedException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.exceptions.NoCredentialException
import app.benefits.CreditChannelCache
import app.diagnostics.AppLogger
import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory
import app.diagnostics.PkcePair
import app.model.DeviceTokenCredentials
import app.model.DeploymentProfile
import app.model.ServiceAccessContext
import app.ui.qbot.parseHttpsUrl
import app.privacy.redactUrl
import app.telemetry.StartupTelemetryTracker
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.alnevio.mobile.app.SSOWebViewActivity
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Keeps one pending browser flow and one login source at a time in mutable fields shared by every
 * flow started through this instance. googleCredentialProvider and channelCodeProvider may be
 * null. A null credential helper makes Google sign-in fail as unavailable, and a null channel
 * cache just leaves the channel code out.
 */
class SsoLoginManager internal constructor(
    private val ssoApiClient: SsoApiClient,
    internal val googleCredentialProvider: CredentialHelper?,
    private val debugSettingsProvider: AppEnvironmentState,
    internal val diagnosticLogger: DiagnosticLogger,
    private val startupPerformanceTelemetry: StartupTelemetryTracker,
    private val channelCodeProvider: CreditChannelCache?,
) {
    /**
     * Counter behind browser-flow generations. beginBrowserFlow increments it before use, so the
     * first flow gets 1 and numbers only grow. It is touched only inside the synchronized
     * beginBrowserFlow.
     */
    private var generation: Long = 0L
    /**
     * The browser flow currently open, or null once completeBrowserFlow has cleared it. A new
     * beginBrowserFlow replaces any flow still here without completing it.
     */
    internal var pendingBrowserFlow: PendingBrowserFlow? = null
    /**
     * Set by beginLoginHandoff and read by handleDeepLinkCallback. Only clearLoginHandoff resets
     * it to null, so it outlives a finished login until then.
     */
    internal var pendingLoginSource: LoginHandoffContext? = null

    /**
     * Latest callback outcome, with null meaning none yet. A StateFlow keeps its last value, so a
     * leftover value would satisfy the next awaitCallback at once. That is why beginLoginHandoff
     * sets it back to null before each flow.
     */
    @JvmField internal val deepLinkFlow = MutableStateFlow<CallbackResult?>(null)
    /**
     * Set by handleDeepLinkCallback when a callback arrives and reset to null by
     * clearLoginHandoff. Outside code sees it read-only through loginHandoffState.
     */
    private val handoffFlow = MutableStateFlow<SsoLoginHandoffState?>(null)
    val loginHandoffState: StateFlow<SsoLoginHandoffState?> = handoffFlow.asStateFlow()

    /**
     * Keeps only scheme, host and path, so the query with its code and state parameters does not
     * reach the debug log.
     */
    private fun describeUri(uri: Uri) =
        "scheme=${uri.scheme} host=${uri.host} path=${uri.path}"

    /**
     * Returns the callback's authorization code without any state check, since it passes null as
     * the expected state. The enterprise and GitHub flows use this.
     */
    suspend fun awaitCallbackUri(): String {
        val uri = awaitCallback()
        AppLogger.debug(AppLogger.Tag.Auth, "SSO: Received callback URI ${describeUri(uri)}")
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "sso_callback_received expected_state={} url={}",
            args = *arrayOf(false, redactUrl(uri.toString())),
        )
        return validateCallback(uri, null)
    }

    /**
     * Like awaitCallbackUri, but validateCallback requires the state parameter to equal
     * expectedState before the code and state are returned.
     */
    suspend fun awaitCallbackWithState(expectedState: String): Pair<String, String> {
        val uri = awaitCallback()
        AppLogger.debug(AppLogger.Tag.Auth, "SSO: Received callback URI ${describeUri(uri)}")
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "sso_callback_received expected_state={} url={}",
            args = *arrayOf(true, redactUrl(uri.toString())),
        )
        val code = validateCallback(uri, expectedState)
        val receivedState = uri.getQueryParameter("state") ?: expectedState
        return code to receivedState
    }

    // Waits up to five minutes for the SSO callback to arrive
    suspend fun awaitCallback(): Uri {
        // filterNotNull().first() returns at once if a callback is already stored and otherwise
        // suspends until one is published. A null result from the timeout becomes
        // SsoTimeoutException.
        val result = withTimeoutOrNull(300_000L) {
            deepLinkFlow.filterNotNull().first()
        } ?: throw SsoTimeoutException
        // The when has no else branch, so these two cases cover every CallbackResult. A dismissal
        // turns into SignInCancelledException, and a delivered URI is returned unchecked for the
        // caller to validate.
        return when (result) {
            CallbackCancelled -> {
                diagnosticLogger.warn(category = LogCategory.AUTH, format = "sso_callback_cancelled")
                throw SignInCancelledException.INSTANCE
            }
            is DeepLinkCallback -> result.uri
        }
    }

    /**
     * Starts a new generation and records it as the pending flow, replacing any earlier one. The
     * returned number lets the opener later clear only its own flow, and both this method and
     * completeBrowserFlow are synchronized on this instance.
     */
    @Synchronized
    fun beginBrowserFlow(provider: String): Long {
        generation += 1
        val activeFlow = PendingBrowserFlow(generation = generation, provider = provider)
        pendingBrowserFlow = activeFlow
        AppLogger.info(AppLogger.Tag.Auth, "SSO: Browser flow pending provider=$provider generation=${activeFlow.generation}")
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "browser_flow_pending provider={} generation={} surface={}",
            args = *arrayOf(provider, activeFlow.generation, "custom_tab"),
        )
        return activeFlow.generation
    }

    /**
     * Drops the login source and cancels the telemetry handoff with the given reason. The log line
     * appears only if a handoff state was set, but the state is reset to null in every case.
     */
    fun clearLoginHandoff(reason: String) {
        pendingLoginSource = null
        startupPerformanceTelemetry.cancelLoginHandoff(reason)
        if (handoffFlow.value != null) {
            AppLogger.info(AppLogger.Tag.Auth, "SSO: login handoff cleared reason=$reason")
        }
        handoffFlow.value = null
    }

    /**
     * Clears the pending flow and returns true. It returns false and changes nothing when no flow
     * is pending or expectedGeneration names another flow. Example: a flow opened as generation 3,
     * then another began as 4. The first flow's cleanup passes 3, sees 4 and leaves it pending. A
     * null expectedGeneration clears whichever flow is pending.
     */
    @Synchronized
    fun completeBrowserFlow(reason: String, expectedGeneration: Long? = null): Boolean {
        val activeFlow = pendingBrowserFlow ?: return false
        if (expectedGeneration != null && activeFlow.generation != expectedGeneration) return false
        pendingBrowserFlow = null
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "browser_flow_completed provider={} generation={} result={} reason={}",
            args = *arrayOf(activeFlow.provider, activeFlow.generation, "cleared", reason),
        )
        return true
    }

    /**
     * Must run before the page opens. Clearing deepLinkFlow drops any callback or dismissal left
     * from a previous flow, and the recorded source is what handleDeepLinkCallback later reports.
     */
    private fun beginLoginHandoff(source: LoginHandoffContext) {
        deepLinkFlow.value = null
        pendingLoginSource = source
    }

    /**
     * Attributes handed to startup telemetry when a handoff starts. The source itself is passed
     * separately.
     */
    private fun handoffAttributes(context: LoginHandoffContext): Map<String, Any?> =
        mapOf(
            "handoff_surface" to context.surface,
            "entry_type" to context.entryType,
        )

    /**
     * Logs a Credential Manager failure by its exception class, whether it had a non-blank
     * message, the cause's class or "none", and the user-facing error key. The message text itself
     * is never logged.
     */
    fun reportGoogleFailure(
        error: GetCredentialException,
        failure: GoogleSignInError,
    ) {
        diagnosticLogger.warn(
            category = LogCategory.AUTH,
            format = "google_credential_completed result={} exception_type={} " +
                "has_message={} cause_type={} user_facing_error={}",
            args = *arrayOf(
                "failure",
                error::class.java.simpleName,
                !error.message.isNullOrBlank(),
                error.cause?.let { it::class.java.simpleName } ?: "none",
                failure.key,
            ),
        )
    }

    /**
     * Dispatches on the provider, and with no else branch every SsoProvider value must be listed.
     * Each branch either returns credentials or throws.
     */
    suspend fun startLogin(activity: Activity, provider: SsoProvider): DeviceTokenCredentials {
        AppLogger.info(AppLogger.Tag.Auth, "SSO: Starting login flow for provider: ${provider.value}")
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "sso_login_started provider={}",
            args = *arrayOf(provider.value),
        )
        provider.current()
        return when (provider) {
            SsoProvider.ALIYUN_RAM -> startAliyunRamLogin(activity)
            SsoProvider.GOOGLE -> startGoogleLogin(activity)
            SsoProvider.GITHUB -> startGithubLogin(activity)
            // ALNEVIO has no SSO flow here, so it ends as a cancellation rather than an error.
            SsoProvider.ALNEVIO -> throw SignInCancelledException.INSTANCE
        }
    }

    // region --- Aliyun RAM SSO ---

    suspend fun startAliyunRamLogin(activity: Activity): DeviceTokenCredentials {
        AppLogger.info(AppLogger.Tag.Auth, "SSO: Starting Aliyun RAM login flow")

        // The verifier stays on the device until the final exchange. Only its challenge goes to
        // the server in the init call.
        val pkce = generatePkce()
        val loginUrlResult = try {
            ssoApiClient.initAliyunRamLogin(
                ApiConstants.CLIENT_ID,
                "alnevio-mobile://sso/callback",
                pkce.challenge,
            )
        } catch (error: Exception) {
            // A failing init call is logged by exception class and rethrown unchanged, so the
            // caller sees the original exception.
            diagnosticLogger.warn(
                category = LogCategory.AUTH,
                format = "aliyun_ram_init_completed result={} error_type={}",
                args = *arrayOf("failure", error::class.java.simpleName),
            )
            throw error
        }
        val loginUrl = loginUrlResult.loginUrl
        // The server supplies this flow's state, and the callback must carry the same value back.
        val state = loginUrlResult.state

        val loginHandoff = LoginHandoffContext(
            source = "aliyun_ram_callback",
            surface = "webview",
            entryType = "aliyun_ram",
        )
        val syncSafeLogger = diagnosticLogger
        // Runs before the hooks are installed and the activity starts, so a stale value in
        // deepLinkFlow cannot complete this login.
        beginLoginHandoff(loginHandoff)

        AppLogger.debug(AppLogger.Tag.Auth, "SSO: Opening WebView for $loginUrl")
        syncSafeLogger.info(
            category = LogCategory.AUTH,
            format = "webview_sso_opened expected_state={} url={}",
            args = *arrayOf("present", redactUrl(loginUrl)),
        )

        // These hooks are set on the activity class, not on an instance, so they stay until the
        // next flow overwrites them. Both WebView flows set all three before starting the
        // activity. onDismissed publishes CallbackCancelled, which awaitCallback turns into
        // SignInCancelledException.
        SSOWebViewActivity.deepLinkCallback = { uri -> handleDeepLinkCallback(uri) }
        SSOWebViewActivity.onDismissed = { deepLinkFlow.value = CallbackCancelled }
        // Aliyun RAM is the only flow that installs an intercept decision, built around this
        // manager. The enterprise flow sets it back to null.
        SSOWebViewActivity.interceptDecision = AliyunRamBrowserHandoff(this)
        activity.startActivity(SsoWebViewIntents.createIntent(activity, loginUrl, loginUrl))

        AppLogger.info(AppLogger.Tag.Auth, "SSO: WebView launched")
        syncSafeLogger.info(category = LogCategory.AUTH, format = "webview_sso_launched")

        // Suspends until the callback arrives. Before returning, validateCallback rejects an error
        // parameter, a different state or a missing code.
        val (code, receivedState) = awaitCallbackWithState(expectedState = state)
        if (receivedState != loginUrlResult.state) {
            diagnosticLogger.warn(
                category = LogCategory.AUTH,
                format = "aliyun_ram_callback_completed result={} error_type={}",
                args = *arrayOf("failure", "StateMismatch"),
            )
            throw InvalidCallbackException.INSTANCE
        }
        AppLogger.info(AppLogger.Tag.Auth, "SSO: Aliyun RAM handoff received, exchanging for device token")

        // Sends the code, the returned state and the verifier whose challenge went to
        // initAliyunRamLogin.
        return ssoApiClient.exchangeAliyunRamHandoff(code, receivedState, pkce.verifier)
    }

    // endregion

    suspend fun startEnterpriseSsoLogin(
        activity: Activity,
        organizationId: String,
        protocol: String,
        providerName: String,
        serverSsoUrl: String,
        context: ServiceAccessContext,
    ): DeviceTokenCredentials {
        AppLogger.warn(AppLogger.Tag.Auth, "SSO: Starting $providerName login")
        // Resolves the website URL against the access context. A blank result stops the flow with
        // IllegalArgumentException from require.
        val websiteBaseUrl = context.resolveEndpoint(EndpointConfig.getWebsiteUrl())
        require(websiteBaseUrl.isNotBlank()) { "Missing web base URL" }
        val pkce = generatePkce()
        // Builds the fallback login URL. Example: a base ending in a slash, protocol "saml" and
        // organization "org1" give the base plus "/sso/login/saml/org1", because trimEnd removes
        // trailing slashes first.
        val defaultUrl = "${websiteBaseUrl.trimEnd('/')}/sso/login/$protocol/$organizationId"
        // Only a VPC context gets a base to compare against. Elsewhere this stays null and the
        // host check below is skipped.
        val deploymentBaseUrl = when {
            !context.isVpc -> null
            else -> websiteBaseUrl
        }
        // A blank server URL counts as absent, so the locally built default is used instead.
        val ssoUrl = serverSsoUrl.takeIf { it.isNotBlank() }
        val trustedUrl = ssoUrl ?: defaultUrl
        val baseUri = parseHttpsUrl(trustedUrl)
        // In a VPC context the chosen URL must share scheme, host and port with the resolved
        // website URL. Example: a server URL on another host, or on the same host with another
        // port, throws InvalidLoginUrlException before anything opens.
        if (deploymentBaseUrl != null) {
            val vpcBaseUri = parseHttpsUrl(deploymentBaseUrl)
            if (baseUri.scheme != vpcBaseUri.scheme ||
                baseUri.host != vpcBaseUri.host ||
                baseUri.port != vpcBaseUri.port
            ) {
                throw InvalidLoginUrlException.INSTANCE
            }
        }
        // Adds the client and PKCE parameters to whichever URL was chosen, keeping any path the
        // server supplied. S256 matches the SHA-256 challenge from generatePkce.
        val loginUrl = baseUri.newBuilder().apply {
            setQueryParameter("client_id", ApiConstants.CLIENT_ID)
            setQueryParameter("redirect_uri", "alnevio-mobile://sso/callback")
            setQueryParameter("code_challenge", pkce.challenge)
            setQueryParameter("code_challenge_method", "S256")
            setQueryParameter("authorization_code", "1")
        }.build().toString()
        // Records only where the URL came from, not the URL itself.
        AppLogger.warn(AppLogger.Tag.Auth,
            "enterprise_sso_url_selected protocol=$protocol " +
                "url_source=${if (ssoUrl.isNullOrBlank()) "locally_constructed" else "response_sso_url"}",
        )
        // In a VPC deployment the log gets only the protocol's path, not even a redacted URL.
        // Other deployments log the redacted URL.
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "sso_url_built protocol={} organization_id={} url={}",
            args = *arrayOf(
                protocol,
                organizationId,
                if (context.kind == DeploymentProfile.VPC) {
                    "vpc:/sso/login/$protocol"
                } else {
                    redactUrl(loginUrl)
                },
            ),
        )

        AppLogger.warn(AppLogger.Tag.Auth, "SSO: Opening WebView for $providerName")
        // The handoff names come from the protocol. Example: protocol "oidc" gives source
        // "oidc_sso_callback" and entry type "enterprise_oidc".
        beginLoginHandoff(
            source = LoginHandoffContext(
                source = "${protocol}_sso_callback",
                surface = "webview",
                entryType = "enterprise_$protocol",
            ),
        )
        AppLogger.debug(AppLogger.Tag.Auth, "SSO: Opening WebView for $loginUrl")
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "webview_sso_opened url={}",
            args = *arrayOf(redactUrl(loginUrl)),
        )
        SSOWebViewActivity.deepLinkCallback = { uri -> handleDeepLinkCallback(uri) }
        SSOWebViewActivity.onDismissed = { deepLinkFlow.value = CallbackCancelled }
        // Cleared so that an intercept decision left from an Aliyun RAM flow does not apply to
        // this WebView.
        SSOWebViewActivity.interceptDecision = null
        activity.startActivity(SsoWebViewIntents.createIntent(activity, loginUrl))
        AppLogger.info(AppLogger.Tag.Auth, "SSO: WebView launched")
        diagnosticLogger.info(category = LogCategory.AUTH, format = "webview_sso_launched")

        // No state is expected here, so validateCallback checks only for an error parameter and a
        // non-empty code.
        val code = awaitCallbackUri()
        AppLogger.info(AppLogger.Tag.Auth, "SSO: $providerName authorization code received, exchanging for device token")
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "token_exchange_started provider={} grant_type={}",
            args = *arrayOf(providerName.lowercase(), "authorization_code"),
        )
        // Both success and failure of the exchange are logged. A failure is rethrown unchanged.
        return try {
            ssoApiClient.exchangeAuthorizationCode(code, pkce.verifier, context).also { authResult ->
                diagnosticLogger.info(
                    category = LogCategory.AUTH,
                    format = "token_exchange_completed provider={} result={} is_new_user={}",
                    args = *arrayOf(providerName.lowercase(), "success", authResult.isNewUser),
                )
            }
        } catch (error: Exception) {
            diagnosticLogger.warn(
                category = LogCategory.AUTH,
                format = "token_exchange_completed provider={} result={} error_type={}",
                args = *arrayOf(providerName.lowercase(), "failure", error::class.java.simpleName),
            )
            throw error
        }
    }

    /**
     * Encodes 32 random bytes as a 43-character URL-safe verifier without padding. The challenge
     * is the SHA-256 of the verifier's UTF-8 bytes, also unpadded, so it is 43 characters too.
     */
    private fun generatePkce(): PkcePair {
        val verifierBytes = ByteArray(32)
        SecureRandom().nextBytes(verifierBytes)
        val verifier = Base64.getUrlEncoder().withoutPadding().encodeToString(verifierBytes)

        val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.UTF_8))
        val challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(digest)
        return PkcePair(verifier, challenge)
    }

    // region --- GitHub SSO ---

    private fun buildGithubLoginUrl(pkce: PkcePair): String {
        // Uses the website URL without the access-context resolution the enterprise flow applies.
        // A blank value fails with IllegalArgumentException.
        val baseUrl = EndpointConfig.getWebsiteUrl()
        require(baseUrl.isNotBlank()) { "Missing web base URL" }
        // appendQueryParameter encodes each value. The query lists redirect_uri first, then
        // client_id and the PKCE pair.
        return Uri.parse(baseUrl.trimEnd('/') + "/app/auth/github/login")
            .buildUpon()
            .appendQueryParameter("redirect_uri", "alnevio-mobile://sso/callback")
            .apply {
                appendQueryParameter("client_id", ApiConstants.CLIENT_ID)
                appendQueryParameter("code_challenge", pkce.challenge)
                appendQueryParameter("code_challenge_method", "S256")
                // channel_code is added only when a channel cache exists and returns a non-null
                // code for this base URL.
                channelCodeProvider?.getCachedCreditChannel(baseUrl)?.let { channelCode ->
                    appendQueryParameter("channel_code", channelCode)
                }
            }
            .build()
            .toString()
    }

    /**
     * The verifier made here is used twice: its challenge goes into the login URL and the verifier
     * itself into the exchange.
     */
    private suspend fun startGithubLogin(activity: Activity): DeviceTokenCredentials {
        val pkce = generatePkce()
        val loginUrl = buildGithubLoginUrl(pkce)
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "sso_url_built provider={} url={}",
            args = *arrayOf("github", redactUrl(loginUrl)),
        )

        // Opens a Custom Tab and suspends until the callback. No state is compared for GitHub.
        val code = awaitGithubCode(activity, loginUrl)
        AppLogger.info(AppLogger.Tag.Auth, "SSO: GitHub authorization code received, exchanging for device token")
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "token_exchange_started provider={}",
            args = *arrayOf("github"),
        )

        // GitHub logins always exchange under the default access context.
        return ssoApiClient.exchangeAuthorizationCode(code, pkce.verifier, ServiceAccessContext.DEFAULT)
    }

    // endregion

    // region --- Google SSO ---

    private suspend fun startGoogleLogin(activity: Activity): DeviceTokenCredentials {
        // Try to get channel code early
        val channelCode = channelCodeProvider?.getCachedCreditChannel()

        // A missing credential helper is logged and thrown as UNAVAILABLE before any availability
        // check.
        val provider = googleCredentialProvider ?: run {
            diagnosticLogger.warn(
                category = LogCategory.AUTH,
                format = "google_credential_completed result={} exception_type={} user_facing_error={}",
                args = *arrayOf(
                    "failure",
                    "MissingGoogleCredentialProvider",
                    GoogleSignInError.UNAVAILABLE.key,
                ),
            )
            throw GoogleSignInFailed(GoogleSignInError.UNAVAILABLE)
        }
        // Only UPDATE_REQUIRED stops the flow here. Every other availability result goes on to the
        // credential request.
        val availability = provider.checkAvailability()

        if (availability == SsoAvailability.UPDATE_REQUIRED) {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val errorCode = googleApiAvailability.isGooglePlayServicesAvailable(activity)
            // A resolution dialog is attempted only for the four listed Play services codes, and
            // any other code skips it. Either way sign-in fails as UNAVAILABLE, and
            // resolution_shown records whether the dialog appeared.
            val resolutionShown = when (errorCode) {
                ConnectionResult.SERVICE_MISSING,
                ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
                ConnectionResult.SERVICE_DISABLED,
                ConnectionResult.SERVICE_INVALID,
                -> googleApiAvailability.showErrorDialogFragment(
                    activity,
                    errorCode,
                    9001,
                    null,
                )
                else -> false
            }
            AppLogger.error(AppLogger.Tag.Auth, "SSO: Google services update required resolution_shown=$resolutionShown")
            diagnosticLogger.warn(
                category = LogCategory.AUTH,
                format = "google_credential_completed result={} exception_type={} " +
                    "user_facing_error={} resolution_shown={}",
                args = *arrayOf(
                    "failure",
                    "GoogleServicesUpdateRequired",
                    GoogleSignInError.UNAVAILABLE.key,
                    resolutionShown,
                ),
            )
            throw GoogleSignInFailed(GoogleSignInError.UNAVAILABLE)
        }

        AppLogger.info(AppLogger.Tag.Auth, "SSO: Starting Google Credential Manager sign-in")
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "google_credential_started provider={}",
            args = *arrayOf("google"),
        )

        // Catch order matters. The specific Credential Manager exceptions are subclasses of
        // GetCredentialException, so they must come before the last catch, which maps every
        // remaining kind to FAILED.
        val credential = try {
            provider.getCredential(activity)
        } catch (error: GetCredentialCancellationException) {
            // handleGoogleCredentialError returns Nothing, so this branch always throws and the
            // try expression still yields a credential.
            handleGoogleCredentialError(error)
        } catch (error: NoCredentialException) {
            // No-credential, unsupported, configuration and interrupted errors map to
            // NO_CREDENTIAL, UNAVAILABLE, UNAVAILABLE and INTERRUPTED in that order.
            reportGoogleFailure(error, GoogleSignInError.NO_CREDENTIAL)
            AppLogger.error(AppLogger.Tag.Auth,
                "SSO: Google Credential Manager completed result=failure type=" +
                    "${NoCredentialException::class.java.simpleName} reason=no_credential",
            )
            throw GoogleSignInFailed(GoogleSignInError.NO_CREDENTIAL)
        } catch (error: GetCredentialUnsupportedException) {
            reportGoogleFailure(error, GoogleSignInError.UNAVAILABLE)
            AppLogger.error(AppLogger.Tag.Auth,
                "SSO: Google Credential Manager completed result=failure type=" +
                    "${GetCredentialUnsupportedException::class.java.simpleName} reason=unavailable",
            )
            throw GoogleSignInFailed(GoogleSignInError.UNAVAILABLE)
        } catch (error: GetCredentialProviderConfigurationException) {
            reportGoogleFailure(error, GoogleSignInError.UNAVAILABLE)
            AppLogger.error(AppLogger.Tag.Auth,
                "SSO: Google Credential Manager completed result=failure type=" +
                    "${GetCredentialProviderConfigurationException::class.java.simpleName} reason=unavailable",
            )
            throw GoogleSignInFailed(GoogleSignInError.UNAVAILABLE)
        } catch (error: GetCredentialInterruptedException) {
            reportGoogleFailure(error, GoogleSignInError.INTERRUPTED)
            AppLogger.error(AppLogger.Tag.Auth,
                "SSO: Google Credential Manager completed result=failure type=" +
                    "${GetCredentialInterruptedException::class.java.simpleName} reason=interrupted",
            )
            throw GoogleSignInFailed(GoogleSignInError.INTERRUPTED)
        } catch (error: GetCredentialException) {
            reportGoogleFailure(error, GoogleSignInError.FAILED)
            AppLogger.error(AppLogger.Tag.Auth,
                "SSO: Google Credential Manager completed result=failure type=" +
                    error::class.java.simpleName,
            )
            throw GoogleSignInFailed(GoogleSignInError.FAILED)
        }

        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "google_credential_completed result={} credential_type={}",
            args = *arrayOf("success", credential.credential.type),
        )
        // extractIdToken may throw, which maps to FAILED. It may also return null, which falls
        // through to the unexpected-credential failure at the end of the method.
        val idToken = try {
            provider.extractIdToken(credential)
        } catch (error: Exception) {
            diagnosticLogger.warn(
                category = LogCategory.AUTH,
                format = "google_credential_parse_completed result={} exception_type={} " +
                    "has_message={} cause_type={} user_facing_error={}",
                args = *arrayOf(
                    "failure",
                    error::class.java.simpleName,
                    !error.message.isNullOrBlank(),
                    error.cause?.let { it::class.java.simpleName } ?: "none",
                    GoogleSignInError.FAILED.key,
                ),
            )
            throw GoogleSignInFailed(GoogleSignInError.FAILED)
        }

        // Only a non-null ID token is exchanged. It is sent with the channel code read at the
        // start, which may be null.
        if (idToken != null) {
            AppLogger.info(AppLogger.Tag.Auth, "SSO: Google ID token obtained, exchanging for device token")
            diagnosticLogger.info(
                category = LogCategory.AUTH,
                format = "token_exchange_started provider={}",
                args = *arrayOf("google"),
            )
            return try {
                ssoApiClient.exchangeGoogleToken(idToken, channelCode).also { authResult ->
                    diagnosticLogger.info(
                        category = LogCategory.AUTH,
                        format = "token_exchange_completed provider={} result={} is_new_user={}",
                        args = *arrayOf("google", "success", authResult.isNewUser),
                    )
                }
            } catch (error: Exception) {
                diagnosticLogger.warn(
                    category = LogCategory.AUTH,
                    format = "token_exchange_completed provider={} result={} error_type={}",
                    args = *arrayOf(
                        "google",
                        "failure",
                        error::class.java.simpleName,
                    ),
                )
                throw error
            }
        }

        // Reached when the credential yields no ID token.
        diagnosticLogger.warn(
            category = LogCategory.AUTH,
            format = "google_credential_parse_completed result={} error_type={} user_facing_error={}",
            args = *arrayOf(
                "failure",
                "unexpected_credential",
                GoogleSignInError.FAILED.key,
            ),
        )
        throw GoogleSignInFailed(GoogleSignInError.FAILED)
    }

    /**
     * Lowercases the message and classifies the cancellation by it. Example: "User canceled the
     * selector" contains "user canceled", so it is user_cancelled and throws
     * SignInCancelledException. A null or unmatched message is ambiguous and throws
     * GoogleSignInFailed with FAILED.
     */
    private fun handleGoogleCredentialError(error: GetCredentialCancellationException): Nothing {
        val cancellationKind = error.message
            .orEmpty()
            .lowercase()
            .let { message ->
                when {
                    "user cancelled" in message ||
                        "user canceled" in message ||
                        "cancelled by the user" in message ||
                        "canceled by the user" in message -> "user_cancelled"
                    else -> "ambiguous"
                }
            }
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "google_credential_completed result={} exception_type={} " +
                "has_message={} cause_type={} cancellation_kind={} user_facing_error={}",
            args = *arrayOf(
                "cancelled",
                GetCredentialCancellationException::class.java.simpleName,
                !error.message.isNullOrBlank(),
                error.cause?.let { it::class.java.simpleName } ?: "none",
                cancellationKind,
                if (cancellationKind == "user_cancelled") {
                    "none"
                } else {
                    GoogleSignInError.FAILED.key
                },
            ),
        )
        if (cancellationKind == "user_cancelled") {
            AppLogger.info(AppLogger.Tag.Auth, "SSO: Google Credential Manager completed result=cancelled cancellation_kind=user_cancelled")
            throw SignInCancelledException.INSTANCE
        }
        AppLogger.error(AppLogger.Tag.Auth, "SSO: Google Credential Manager completed result=cancelled cancellation_kind=ambiguous")
        throw GoogleSignInFailed(GoogleSignInError.FAILED)
    }

    // endregion

    fun handleDeepLinkCallback(uri: Uri) {
        // A callback that arrives with no recorded login source is still handled, under a fallback
        // context with unknown surface and entry type.
        val handoff = pendingLoginSource ?: LoginHandoffContext(
            source = "sso_callback",
            surface = "unknown",
            entryType = "unknown",
        )
        // Telemetry, the public handoff state and the diagnostic log all report the handoff before
        // the URI is published.
        startupPerformanceTelemetry.startLoginHandoff(handoff.source, handoffAttributes(handoff))
        handoffFlow.value = SsoLoginHandoffState(handoff.source, handoff.surface, handoff.entryType)
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "login_handoff_started source={} surface={} entry_type={}",
            args = *arrayOf(handoff.source, handoff.surface.toString(), handoff.entryType),
        )
        AppLogger.debug(AppLogger.Tag.Auth, "SSO: Deep link callback received ${describeUri(uri)}")
        // Passing null clears whichever browser flow is pending. openBrowserSso's later cleanup
        // then finds nothing and returns false.
        completeBrowserFlow("deep_link_received", null)
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "deep_link_received url={}",
            args = *arrayOf(redactUrl(uri.toString())),
        )
        // Publishing last wakes the coroutine suspended in awaitCallback. The URI is not validated
        // here.
        deepLinkFlow.value = DeepLinkCallback(uri)
    }

    /**
     * Checks run in a fixed order: an error parameter first, even if a code is present, then the
     * state when one is expected, then the code. Example: error=access_denied with code=abc throws
     * AuthorizationFailed("access_denied"). A bare code= throws InvalidCallbackException, because
     * an empty code counts as missing.
     */
    private fun validateCallback(uri: Uri, expectedState: String?): String {
        val error = uri.getQueryParameter("error")
        if (error != null) {
            AppLogger.error(AppLogger.Tag.Auth, "SSO: Callback contained error: $error")
            diagnosticLogger.warn(
                category = LogCategory.AUTH,
                format = "sso_callback_error error_code={}",
                args = *arrayOf(error),
            )
            throw AuthorizationFailed(error)
        }
        // With expectedState set, a missing state also fails, since null never equals a String.
        if (expectedState != null && uri.getQueryParameter("state") != expectedState) {
            AppLogger.error(AppLogger.Tag.Auth, "SSO: Callback contained an unexpected state")
            diagnosticLogger.warn(category = LogCategory.AUTH, format = "sso_callback_state_mismatch")
            throw InvalidCallbackException.INSTANCE
        }
        val code = uri.getQueryParameter("code")
        if (code.isNullOrEmpty()) {
            AppLogger.error(AppLogger.Tag.Auth, "SSO: Callback missing 'code' parameter")
            diagnosticLogger.warn(category = LogCategory.AUTH, format = "sso_callback_missing_code")
            throw InvalidCallbackException.INSTANCE
        }
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "sso_callback_validated has_code={}",
            args = *arrayOf(true),
        )
        return code
    }

    private suspend fun awaitGithubCode(activity: Activity, loginUrl: String): String {
        val handoff = LoginHandoffContext(
            source = "github_sso_callback",
            surface = "custom_tab",
            entryType = "github",
        )
        // Only the code is kept, because openBrowserSso always returns null as the second value.
        return openBrowserSso(activity, loginUrl, "github", handoff).first
    }

    private suspend fun openBrowserSso(
        activity: Activity,
        url: String,
        provider: String,
        handoff: LoginHandoffContext,
    ): Pair<String, String?> {
        // The deep-link value is reset and a browser flow registered before the tab opens.
        beginLoginHandoff(handoff)
        val flowGeneration = beginBrowserFlow(provider)
        AppLogger.info(AppLogger.Tag.Auth, "SSO: Opening browser SSO provider=$provider surface=custom_tab")
        diagnosticLogger.info(
            category = LogCategory.AUTH,
            format = "browser_sso_opened provider={} surface={} expected_state={}",
            args = *arrayOf(provider, "custom_tab", false),
        )
        // The finally clears this flow by its generation whether the wait returns, times out or is
        // cancelled, or the launch throws. If the deep link already cleared it, the call changes
        // nothing.
        try {
            CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url))
            AppLogger.info(AppLogger.Tag.Auth, "SSO: Browser SSO launched provider=$provider surface=custom_tab")
            diagnosticLogger.info(
                category = LogCategory.AUTH,
                format = "browser_sso_launched provider={} surface={}",
                args = *arrayOf(provider, "custom_tab"),
            )
            val code = awaitCallbackUri()
            return code to null
        } finally {
            completeBrowserFlow("browser_flow_finished", flowGeneration)
        }
    }

    /**
     * The enterprise browser sign-in under the names the password page's SSO step passes (ssoLoginCoroutine): the
     * account's [email] stands where the organization id goes (its login path when no URL was given), [entrypoint]
     * is the protocol's path segment ("saml", "oidc"), [tokenIdPrefix] the provider name the logs show and
     * [redirectUri] the organization's authorization URL.
     */
    suspend fun exchangeEnterpriseSso(
        activity: Activity,
        email: String,
        entrypoint: String,
        tokenIdPrefix: String,
        redirectUri: String,
        context: ServiceAccessContext,
    ): DeviceTokenCredentials = startEnterpriseSsoLogin(activity, email, entrypoint, tokenIdPrefix, redirectUri, context)
}
