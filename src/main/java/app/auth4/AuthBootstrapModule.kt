/*
 * A startup task that runs on the main thread after environmentRestore. It links the API client to
 * the auth session manager, initializes the session synchronously and records that phase in
 * startup telemetry. It first installs a base-URL provider and a credential-refresh callback into
 * the client's config. It then blocks on session initialization and maps the outcome and the
 * before and after states to telemetry fields. A background auth refresh is launched only when
 * initialization returns normally; a thrown error is logged and recorded as failed, and the task
 * ends.
 */
package app.auth4

import app.auth3.AuthSessionInitializeOutcome as AuthInitOutcome
import app.auth3.AuthSessionManager
import app.auth3.SignedIn
import app.auth3.SignedOutState
import app.auth3.UnknownAuthState
import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.ApiClientConfig
import app.startup.AppScope
import app.startup.ExecutionMode
import app.startup.StartupTask
import app.telemetry.OutcomeStatus
import app.telemetry.StartupStage
import app.telemetry.StartupTelemetryTracker
import app.voice4.LambdaDispatcher
import android.os.SystemClock
import com.alnevio.mobile.AlnevioApplication
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import dagger.internal.DelegateFactory
import javax.inject.Provider

class AuthBootstrapModule(
    private val apiClientProvider: Provider<*>,
    private val authSessionStoreProvider: DelegateFactory<*>,
    val privacyConsentProvider: Provider<*>,
    private val startupPerformanceTelemetryProvider: Provider<*>,
    private val appScope: AppScope,
) : StartupTask {
    /**
     * mobilePolicy and webNavigation both list this id among their dependencies.
     */
    override val id: String = "authBootstrap"
    override val dependencies: Set<String> = setOf("environmentRestore")
    /**
     * execute blocks this thread in runBlocking until session initialization returns.
     */
    override val executionMode: ExecutionMode = ExecutionMode.MAIN
    override val isDeferred: Boolean get() = false
    override val traceName: String? get() = null
    override val isCritical: Boolean get() = false

    override fun execute(application: AlnevioApplication) {
        val apiClient = apiClientProvider.get() as ApiClient
        val sessions = authSessionStoreProvider.get() as AuthSessionManager
        @Suppress("UNCHECKED_CAST")
        apiClient.baseUrlProvider = LambdaDispatcher(18) as () -> String
        // The client calls this with a retry count, and it forwards the count straight to
        // refreshCredential.
        val credentialRefresh: suspend (Long) -> Any? = DelayedSessionRefresh(sessions)::invoke
        // Swap the refresh callback into the client's config with a compare-and-set retry loop.
        @Suppress("UNCHECKED_CAST")
        val configRef = apiClient.configState.ref as AtomicReference<ApiClientConfig>
        // If another thread replaces the config between get and compareAndSet, the loop rereads it
        // and reapplies the copy, so the concurrent change is kept.
        while (true) {
            val current = configRef.get()!!
            val updated = current.copy(credentialRefresh = credentialRefresh)
            if (configRef.compareAndSet(current, updated)) break
        }
        val telemetry = startupPerformanceTelemetryProvider.get() as StartupTelemetryTracker
        // elapsedRealtime is monotonic, so wall-clock changes do not distort the measured
        // duration.
        val startedAtMillis = SystemClock.elapsedRealtime()
        try {
            val initialization = runBlocking(block = SessionRefreshCoroutine(sessions)::invoke)
            AppLogger.info("Alnevio.Auth", "AuthBootstrapTask initialize completed", null)
            telemetry.recordPhase(
                phase = StartupStage.AUTH_SESSION_INITIALIZE,
                elapsedMs = SystemClock.elapsedRealtime() - startedAtMillis,
                result = when (initialization.outcome) {
                    // SIGNED_IN and SIGNED_OUT both count as success. Only ERROR_SIGNED_OUT is a
                    // failure, and it alone sets error_type below.
                    AuthInitOutcome.SIGNED_IN, AuthInitOutcome.SIGNED_OUT -> OutcomeStatus.SUCCESS
                    AuthInitOutcome.SKIPPED -> OutcomeStatus.SKIPPED
                    AuthInitOutcome.ERROR_SIGNED_OUT -> OutcomeStatus.FAILED
                },
                outcome = initialization.outcome.label,
                attributes = mapOf(
                    "state_before" to when (initialization.stateBefore) {
                        is SignedIn -> "signed_in"
                        is SignedOutState -> "signed_out"
                        is UnknownAuthState -> "unknown"
                    },
                    "auth_state" to when (initialization.stateAfter) {
                        is SignedIn -> "signed_in"
                        is SignedOutState -> "signed_out"
                        is UnknownAuthState -> "unknown"
                    },
                    "error_type" to if (initialization.outcome == AuthInitOutcome.ERROR_SIGNED_OUT) "exception" else null,
                ),
            )
        } catch (error: Throwable) {
            // Any Throwable, including cancellation inside runBlocking, is recorded as a failed
            // phase; only its class name is logged.
            AppLogger.warn("Alnevio.Auth", "AuthBootstrapTask initialize failed error_type=${error.javaClass.simpleName}", null)
            telemetry.recordPhase(
                phase = StartupStage.AUTH_SESSION_INITIALIZE,
                elapsedMs = SystemClock.elapsedRealtime() - startedAtMillis,
                result = OutcomeStatus.FAILED,
                outcome = "failed",
                attributes = mapOf("error_type" to "exception"),
            )
            // Returning here skips the background refresh, so that refresh starts only after
            // initialization completes.
            return
        }
        // execute returns without waiting for this refresh.
        appScope.scope.launch(block = AuthBootstrapRefresh(bootstrap = this, sessions = sessions)::invoke)
    }
}
