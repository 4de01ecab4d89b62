package app.auth3

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import app.diagnostics.AppLogger
import app.model.GitHubAccountIntegration
import app.model.InstallFailureReason
import app.model.InstallResult
import app.session2.GitHubIntegrationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Orchestrates the GitHub App binding flow.
 */
internal class GitHubAuthManager(
    private val repository: GitHubIntegrationRepository
) {

    /**
     * Holds the state issued with the current URL; a callback is accepted only when its state
     * equals this value, so a stray or replayed redirect fails.
     */
    private var pendingState: String? = null
    /**
     * Marks which flow is in progress; onActivityResumed acts only during INSTALL, so a resume
     * during authorization never ends the wait early.
     */
    private var flow: SsoLaunchMode? = null

    /**
     * Starts null and is nulled again before each launch, so filterNotNull().first() waits for a
     * fresh redirect rather than an older one.
     */
    internal val callbackUri = MutableStateFlow<Uri?>(null)
    private val resumed = MutableStateFlow(false)

    /**
     * Clears state, flow and the pending URI but leaves resumed as it is; startInstall sets
     * resumed to false itself before waiting.
     */
    fun reset() {
        pendingState = null
        flow = null
        callbackUri.value = null
    }

    /**
     * Handle the OAuth redirect URI from the system.
     *
     * Validates the callback parameters (state, code), then completes the binding
     * by sending the authorization code and state to the server via [repository].
     *
     * @param uri The callback URI containing "code" and "state" query parameters.
     * @return The [GitHubAccountIntegration] after successful binding, or null if validation failed.
     */
    suspend fun handleCallback(uri: Uri): GitHubAccountIntegration? {
        val incomingState = uri.getQueryParameter("state")
        val code = uri.getQueryParameter("code")
        val callbackError = uri.getQueryParameter("error")

        // Validate callback contains no error
        if (!callbackError.isNullOrBlank()) {
            AppLogger.warn(AppLogger.Tag.Auth, "GitHubIntegration: Authorization callback returned an error")
            reset()
            return null
        }

        // Validate code and state exist
        if (code.isNullOrBlank() || incomingState.isNullOrBlank()) {
            AppLogger.warn(AppLogger.Tag.Auth, "GitHubIntegration: Authorization callback missing code or state parameter")
            reset()
            return null
        }

        // Validate state matches
        if (incomingState != pendingState) {
            AppLogger.warn(AppLogger.Tag.Auth, "GitHubIntegration: State mismatch - callback state does not match pending state")
            reset()
            return null
        }

        // Clear flow state (one-shot use)
        reset()

        // Complete binding with server
        return try {
            AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Completing binding with server")
            repository.connect(code, incomingState).also {
                AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Binding completed successfully")
            }
        } catch (throwable: Exception) {
            val message = "GitHubIntegration: Binding failed (${throwable.javaClass.simpleName})"
            AppLogger.warn(AppLogger.Tag.Auth, message)
            throw throwable
        }
    }

    fun onActivityResumed() {
        // A resume during authorization is ignored; that flow ends only on a callback or when the
        // timeout runs out.
        if (flow == SsoLaunchMode.INSTALL) {
            AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Activity resumed during install flow")
            resumed.value = true
        }
    }

    /**
     * Start the full GitHub authorization flow.
     *
     * 1. Calls server API to get an authorization URL (with state)
     * 2. Launches Chrome Custom Tab to the authorization URL
     * 3. Waits up to five minutes for the callback URI to be emitted via [callbackUri]
     * 4. Processes the callback via [handleCallback] (validate + complete binding)
     *
     * @param activity The current activity used to launch the Chrome Custom Tab.
     * @return The [GitHubAccountIntegration] if authorization + binding completed, or null on validation failure/timeout.
     */
    suspend fun startAuthorization(
        activity: Activity
    ): GitHubAccountIntegration? {

        // 1. Get authorization URL from GitHub with state parameter
        AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Requesting authorization URL from server")
        val authorizationInfo = repository.getAuthorizationUrl()
        AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Authorization URL received")

        // 2. Store pending state and mark flow
        pendingState = authorizationInfo.state
        flow = SsoLaunchMode.AUTHORIZATION
        // Drops any URI left from an earlier attempt before the tab opens.
        callbackUri.value = null

        // 3. Launch Chrome Custom Tab
        val tabBuilder = CustomTabsIntent.Builder().build()
        tabBuilder.intent.data = authorizationInfo.authorizationUrl.toUri()
        activity.startActivity(tabBuilder.intent, tabBuilder.startAnimationBundle)
        AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Chrome Custom Tab launched for authorization")

        // 4. Wait for callback URI from deep link
        val deepLinkCallback = withTimeoutOrNull(300_000L) {
            callbackUri.filterNotNull().first()
        }

        if (deepLinkCallback == null) {
            AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Timed out waiting for authorization callback")
            reset()
            return null
        }

        // 5. Process the callback URI (validate state, complete binding)
        AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Authorization callback received, processing")
        return handleCallback(deepLinkCallback)
    }

    /**
     * Start the GitHub install flow.
     *
     * Similar to [startAuthorization] but:
     * - Uses the install URL endpoint instead of authorization URL
     * - Does NOT exchange a code with the server
     * - Watches for [resumed] to detect return without explicit callback
     *
     * @param activity The current activity used to launch the Chrome Custom Tab.
     * @return InstallResult indicating success or failure; resume and timeout count as success.
     */
    suspend fun startInstall(
        activity: Activity
    ): InstallResult {

        // 1. Get install URL from GitHub with state parameter
        AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Requesting install URL from server")
        val installInfo = repository.getInstallUrl()
        AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Install URL received")

        // 2. Store pending state and mark flow
        pendingState = installInfo.state
        flow = SsoLaunchMode.INSTALL
        callbackUri.value = null
        // Cleared before launch so a resume left over from an earlier install cannot finish this
        // wait at once.
        resumed.value = false

        // 3. Launch Chrome Custom Tab
        val tabBuilder = CustomTabsIntent.Builder().build()
        tabBuilder.intent.data = installInfo.installUrl.toUri()
        activity.startActivity(tabBuilder.intent, tabBuilder.startAnimationBundle)
        AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Chrome Custom Tab launched for install")

        // 4. Wait for callback (deep link) OR activity resume (no redirect case)
        val result = withTimeoutOrNull(300_000L) {
            // The first emission wins. A deep link gives its URI, and a resume maps to null, which
            // takes the same path as a timeout.
            merge(
                callbackUri.filterNotNull().map { it },
                resumed.filter { it }.map { null }
            ).first()
        }

        // 5. Process result
        if (result != null) {
            // Deep link callback received - validate state but do NOT exchange code
            AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Install callback received via deep link, processing")
            val incomingState = result.getQueryParameter("state")
            val callbackError = result.getQueryParameter("error")

            // Validate callback contains no error
            if (!callbackError.isNullOrBlank()) {
                AppLogger.warn(AppLogger.Tag.Auth, "GitHubIntegration: Install callback returned an error")
                reset()
                return InstallResult.Failure(InstallFailureReason.CALLBACK_ERROR)
            }

            // Validate state if present
            if (!incomingState.isNullOrBlank() && incomingState != pendingState) {
                AppLogger.warn(AppLogger.Tag.Auth, "GitHubIntegration: Install state mismatch - callback state does not match pending state")
                reset()
                return InstallResult.Failure(InstallFailureReason.STATE_MISMATCH)
            }

            AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Install completed successfully")
            reset()
            return InstallResult.Success
        }

        // No deep link + activity resumed OR timeout - treat resumed as success
        AppLogger.info(AppLogger.Tag.Auth, "GitHubIntegration: Install flow ended (activity resumed or timeout)")
        reset()
        return InstallResult.Success
    }
}
