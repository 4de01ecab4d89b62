package app.init

import app.startup.ExecutionMode
import app.startup.StartupTask
import com.alnevio.mobile.AlnevioApplication

/**
 * Startup task for the crash handler (graph key 2). The startup-attempt crash handler is
 * installed in AlnevioApplication.attachBaseContext and the composite one by the logging task;
 * this entry only orders itself after logging.
 */
class CrashHandlerTask : StartupTask {
    override val id: String get() = "crashHandler"
    override val dependencies: Set<String> get() = setOf("logging")
    override val isDeferred: Boolean get() = false
    override val executionMode: ExecutionMode get() = ExecutionMode.MAIN
    override val traceName: String? get() = null
    override val isCritical: Boolean get() = false

    override fun execute(application: AlnevioApplication) = Unit
}
