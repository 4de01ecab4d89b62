/*
 * One startup task class that plays two roles, chosen by constructor. Kind 0 is
 * environmentRestore, which only obtains the environment state from its provider. Kind 1 is
 * webNavigation, which installs a response callback built from the interceptor set. Both kinds run
 * on the main thread and report as not deferred, untraced and not critical.
 */
package app.auth4

import app.auth3.AppEnvironmentState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.startup.ExecutionMode
import app.startup.StartupTask
import app.startup2.FactoryProvider
import app.voice.text.PlanFetchState
import app.webview.ResponseCallback
import com.alnevio.mobile.AlnevioApplication
import javax.inject.Provider

internal class ProviderStartupTask private constructor(
    private val kind: Int,
    private val provider: Provider<*>,
    override val executionMode: ExecutionMode,
    override val dependencies: Set<String>,
) : StartupTask {
    /**
     * Waits for logging, and authBootstrap in turn depends on this task.
     */
    constructor(debugSettingsProvider: Provider<*>) : this(0, debugSettingsProvider, ExecutionMode.MAIN, setOf("logging"))
    /**
     * Runs after authBootstrap.
     */
    constructor(interceptors: FactoryProvider) : this(1, interceptors, ExecutionMode.MAIN, setOf("authBootstrap"))

    override val id: String get() = when (kind) {
        0 -> "environmentRestore"
        else -> "webNavigation"
    }

    override val isDeferred: Boolean get() = when (kind) {
        0 -> false
        else -> false
    }

    override val traceName: String? get() = when (kind) {
        0 -> null
        else -> null
    }

    override val isCritical: Boolean get() = when (kind) {
        0 -> false
        else -> false
    }

    override fun execute(application: AlnevioApplication) {
        when (kind) {
            // Obtaining the value from the provider is the whole effect; the cast result is not
            // used.
            0 -> provider.get() as AppEnvironmentState
            else -> {
                val interceptorSet = provider.get() as Set<String>
                // This is a shared property on PlanFetchState, so running the task again replaces
                // the earlier callback.
                PlanFetchState.responseCallback = ResponseCallback(interceptorSet)
                AppLogger.log(LogLevel.INFO, "Alnevio.WebView", "navigation stage=install count=${interceptorSet.size}", null)
            }
        }
    }
}
