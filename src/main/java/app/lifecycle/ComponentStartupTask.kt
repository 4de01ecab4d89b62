package app.lifecycle

import androidx.lifecycle.ProcessLifecycleOwner
import app.auth3.AppEnvironmentState
import app.startup.ExecutionMode
import app.startup.StartupTask
import app.telemetry.FirebaseIdentitySync
import app.ui.LifecycleEventHandler
import app.visibility.AppVisibilityMonitor
import com.alnevio.mobile.AlnevioApplication

/**
 * One startup task class serving three components of the graph (key 2), chosen by the component:
 * the analytics identity sync, the app visibility monitor and the debug settings. Each runs on
 * the main thread in the first (consent-free) pass.
 */
class ComponentStartupTask(private val component: Any) : StartupTask {
    override val id: String
        get() = when (component) {
            is FirebaseIdentitySync -> "analyticsIdentity"
            is AppVisibilityMonitor -> "appVisibility"
            else -> "debugSettings"
        }

    override val dependencies: Set<String>
        get() = when (component) {
            is FirebaseIdentitySync -> setOf("authBootstrap")
            is AppVisibilityMonitor -> setOf("logging")
            else -> setOf("environmentRestore")
        }

    override val isDeferred: Boolean get() = false
    override val executionMode: ExecutionMode get() = ExecutionMode.MAIN
    override val traceName: String? get() = id
    override val isCritical: Boolean get() = false

    override fun execute(application: AlnevioApplication) {
        when (component) {
            is FirebaseIdentitySync -> if (!component.started) {
                component.started = true
                component.syncFromAuthState()
            }
            // The process lifecycle sets foreground on start and background on stop; the
            // listeners that need no consent are activated at once.
            is AppVisibilityMonitor -> {
                ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventHandler(1, component))
                component.activate(false)
            }
            // Reading the state makes the debug settings load before the first screen asks.
            is AppEnvironmentState -> component.environment.value
        }
    }
}
