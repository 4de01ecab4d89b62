/*
 * A deferred async startup task that runs after authBootstrap and appVisibility. It launches two
 * long-lived app-scope coroutines: one reacts to sign-in changes and the other follows foreground
 * visibility. Its public fields are the shared state those coroutines read.
 */
package app.auth4

import app.artifact.MobileAccessController
import app.auth3.AuthSessionManager
import app.startup.AppScope
import app.startup.ExecutionMode
import app.startup.StartupTask
import app.visibility.AppVisibilityMonitor
import com.alnevio.mobile.AlnevioApplication
import kotlinx.coroutines.launch

internal class MobilePolicyModule(
    val sessions: AuthSessionManager,
    val policy: MobileAccessController,
    val visibility: AppVisibilityMonitor,
    private val appScope: AppScope,
) : StartupTask {
    override val id: String = "mobilePolicy"
    override val dependencies: Set<String> = setOf("authBootstrap", "appVisibility")
    override val isDeferred: Boolean = true
    override val executionMode: ExecutionMode = ExecutionMode.ASYNC
    override val traceName: String? get() = null
    override val isCritical: Boolean get() = false

    override fun execute(application: AlnevioApplication) {
        // Both launches return at once, and neither job is kept.
        appScope.scope.launch(block = PolicyObserverCoroutine(this)::invoke)
        appScope.scope.launch(block = VisibilityCoroutine(this)::invoke)
    }
}
